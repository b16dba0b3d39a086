package unnamed;

public abstract class EmptyStrings {
    public static final StringList pairOfEmpties = StringList.of("", "");
    public static final StringList quadOfEmpties = StringList.of("", "", "", "");
    public static final StringList quintOfEmpties = StringList.of("", "", "", "", "");
}
