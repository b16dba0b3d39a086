/*
 * Reads one trait string by key from a traits source, under the controller name passed to the
 * superclass.
 */
package unnamed;

import java.util.Map;

public final class MediationTraitsValue extends ReceiverController {

    public final TraitsProvider traitsSource;

    public MediationTraitsValue(PublisherStore publisherStore, TraitsProvider traitsSource) {
        super(publisherStore, "mediation.traits.value");
        this.traitsSource = traitsSource;
    }


    /**
     * Returns null when the traits object, its map or the key is missing; a source that is not a
     * MediationConfig throws ClassCastException at the cast.
     */
    public final String getTraitValue(String key) {
        MediationTraits mediationTraits = ((MediationConfig) traitsSource).mediationTraits;
        if (mediationTraits != null) {
            Map map = mediationTraits.values;
            if (map != null) {
                return (String) map.get(key);
            }
        }
        return null;
    }

}
