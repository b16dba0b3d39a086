/*
 * Three ordered constants: no protection, integrity only, or privacy with integrity.
 */
package unnamed;

public enum IntegrityLevel {
    NONE,
    INTEGRITY,
    PRIVACY_AND_INTEGRITY;

    IntegrityLevel() {
    }
}
