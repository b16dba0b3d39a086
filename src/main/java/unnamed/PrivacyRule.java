/*
 * Builds one of two JsonFlattenOptions, each made from three string sets, and picks between them
 * by whether kind is zero.
 */
package unnamed;

public final class PrivacyRule {
    public final int kind;

    public PrivacyRule(int n) {
        this.kind = n;
    }

    public JsonFlattenOptions createRule() {
        // Any nonzero kind, e.g. 1 or -1, takes this branch; only 0 reaches the second set of
        // options.
        if(this.kind != 0) {
            var argsSet = SetBuilders.setOf(new String[]{"privacy", "unity", "pipl"});
            var flagPathSet = SetBuilders.singleSetOf("value");
            var pipl_values = SetBuilders.setOf(new String[]{"", "exclude", "", "nonBehavioral", "nonbehavioral"});
            return new JsonFlattenOptions(argsSet, flagPathSet, pipl_values);

        }
        return new JsonFlattenOptions(SetBuilders.setOf(new String[]{"privacy", "", "pipl", "user"}), SetBuilders.singleSetOf("value"), SetBuilders.setOf(new String[]{""}));
    }
}
