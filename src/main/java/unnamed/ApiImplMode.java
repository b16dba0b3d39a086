/*
 * Two-value enum naming an API mode and an implementation mode.
 */
package unnamed;

public enum ApiImplMode {
    API,
    IMPL
}
