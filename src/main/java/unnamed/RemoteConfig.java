/*
 * Immutable set of five strings, a TokenType, three Boolean flags and two Integer numbers, each
 * copied once from a Builder.
 */
package unnamed;

public final class RemoteConfig {

    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final TokenType tokenType;
    public final String fifthText;
    public final Boolean firstFlag;
    public final Boolean secondFlag;
    public final Boolean thirdFlag;
    public final Integer firstNumber;
    public final Integer secondNumber;
    
    /**
     * Each builder field is cast to its field's type, so a value of the wrong type throws
     * ClassCastException here. Nulls pass the cast, so any field may be null, including the boxed
     * flags and numbers.
     */
    public RemoteConfig(final Builder builder) {
        super();
        this.firstText = (String)builder.firstText;
        this.secondText = (String)builder.secondText;
        this.thirdText = (String)builder.thirdText;
        this.fourthText = (String)builder.fourthText;
        this.tokenType = (TokenType)builder.tokenType;
        this.fifthText = (String)builder.fifthText;
        this.firstFlag = (Boolean)builder.firstFlag;
        this.secondFlag = (Boolean)builder.secondFlag;
        this.thirdFlag = (Boolean)builder.thirdFlag;
        this.firstNumber = (Integer)builder.firstNumber;
        this.secondNumber = (Integer)builder.secondNumber;
    }
}
