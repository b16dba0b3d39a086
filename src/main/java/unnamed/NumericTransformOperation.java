/*
 * Base for transforms that carry one numeric operand. The constructor asserts the operand is a
 * number. By default the computed result passes through unchanged and there is no base value.
 * Subclasses read the operand through the double or long accessor. Equality needs the exact same
 * subclass and an equal operand.
 */
package unnamed;

public abstract class NumericTransformOperation implements ValueTransform {
    public final OperandValue operand;

    public NumericTransformOperation(OperandValue fieldValue) {
        // Rejects a non-number operand at construction, so the accessors below expect a double or
        // integer value.
        AssertUtil.hardAssert(ValueUtils.isNumber(fieldValue), "NumericTransformOperation expects a NumberValue operand");
        this.operand = fieldValue;
    }

    @Override // unnamed.ValueTransform
    public final OperandValue applyResult(OperandValue previous, OperandValue result) {
        return result;
    }

    @Override // unnamed.ValueTransform
    public OperandValue computeBaseValue(OperandValue previous) {
        return null;
    }

    public final double getDoubleOperand() {
        ValueUtils utils = ValueUtils.INSTANCE;
        OperandValue fieldValue = this.operand;
        // A double operand is returned directly. An integer operand falls through and is widened
        // by the return.
        if (fieldValue != null && fieldValue.isDouble()) {
            return fieldValue.doubleValue();
        }
        if (!ValueUtils.isInteger(fieldValue)) {
            String canonicalName = fieldValue.getClass().getCanonicalName();
            AssertUtil.fail("Expected 'operand' to be of Number type, but was " + canonicalName);
            // throw null ends this branch for the compiler, so no value has to be returned after
            // the failure is reported.
            throw null;
        }
        return fieldValue.longValue();
    }

    public final long getLongOperand() {
        ValueUtils utils = ValueUtils.INSTANCE;
        OperandValue fieldValue = this.operand;
        if (fieldValue != null && fieldValue.isDouble()) {
            // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
            return (long) fieldValue.doubleValue();
        }
        if (!ValueUtils.isInteger(fieldValue)) {
            String canonicalName = fieldValue.getClass().getCanonicalName();
            AssertUtil.fail("Expected 'operand' to be of Number type, but was " + canonicalName);
            throw null;
        }
        return fieldValue.longValue();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, not merely a NumericTransformOperation, so two different
        // subclasses with equal operands stay unequal.
        if (obj != null && getClass() == obj.getClass()) {
            return this.operand.equals(((NumericTransformOperation) obj).operand);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes in the class hash, which matches equals' class check: equal operands in different
        // subclasses usually hash apart.
        return this.operand.hashCode() + (getClass().hashCode() * 31);
    }
}
