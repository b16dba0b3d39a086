/*
 * Checks that the caller's required and optional label lists have the same sizes as those in a
 * NamedLists; both default methods run identical checks.
 */
package unnamed;

import java.util.List;

public interface LabelCountValidator {
    default void checkLabelCounts(NamedLists namedLists, long value, List requiredLabels, List optionalLabels) {
        List required = namedLists.requiredLabels;
        boolean optionalMatches = true;
        // A null list never matches. E.g. with two required labels defined, a list of two matches,
        // while null or a list of three gives false, and Checks.check receives 2 for the %s in its
        // message.
        boolean requiredMatches = requiredLabels != null && requiredLabels.size() == required.size();
        List optional = namedLists.optionalLabels;
        Checks.check(required.size(), "Incorrect number of required labels provided. Expected: %s", requiredMatches);
        if (optionalLabels == null || optionalLabels.size() != optional.size()) {
            optionalMatches = false;
        }
        Checks.check(optional.size(), "Incorrect number of optional labels provided. Expected: %s", optionalMatches);
    }

    /**
     * Same checks as checkLabelCounts, without the long argument.
     */
    default void checkLabelCountsOnly(NamedLists namedLists, List requiredLabels, List optionalLabels) {
        List required = namedLists.requiredLabels;
        boolean optionalMatches = true;
        boolean requiredMatches = requiredLabels != null && requiredLabels.size() == required.size();
        List optional = namedLists.optionalLabels;
        Checks.check(required.size(), "Incorrect number of required labels provided. Expected: %s", requiredMatches);
        if (optionalLabels == null || optionalLabels.size() != optional.size()) {
            optionalMatches = false;
        }
        Checks.check(optional.size(), "Incorrect number of optional labels provided. Expected: %s", optionalMatches);
    }
}
