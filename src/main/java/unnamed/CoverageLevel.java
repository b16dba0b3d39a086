package unnamed;

public enum CoverageLevel {
    NONE,
    PARTIAL,
    FULL
}
