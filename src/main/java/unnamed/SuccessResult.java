/*
 * Wraps the output data of a successful work result; two instances are equal only when they share
 * the exact class and have equal output data.
 */
package unnamed;

public final class SuccessResult extends WorkResult {
    public final WorkData mOutputData;

    public SuccessResult(WorkData outputData) {
        mOutputData = outputData;
    }

    @Override
    public String toString() {
        return "Success {" + "mOutputData=" + mOutputData + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SuccessResult that = (SuccessResult) o;
        return mOutputData.equals(that.mOutputData);

    }

    @Override
    public int hashCode() {
        // Seeding with the class name's hash keeps this hash apart from the bare hash of the data.
        int result = SuccessResult.class.getName().hashCode();
        result = 31 * result + mOutputData.hashCode();
        return result;
    }
}
