package unnamed;

import java.util.Arrays;

/**
 * One row of a LinearSystem: a list of variables with their coefficients.
 */
public class ArrayRow {

    SolverVariable[] variables = new SolverVariable[8];
    float[] values = new float[8];
    int currentSize;

    /** Appends a variable with its coefficient. */
    void add(SolverVariable variable, float value) {
        if (currentSize == variables.length) {
            variables = Arrays.copyOf(variables, currentSize * 2);
            values = Arrays.copyOf(values, currentSize * 2);
        }
        variables[currentSize] = variable;
        values[currentSize] = value;
        currentSize++;
    }

    SolverVariable getVariable(int j) {
        return variables[j];
    }

    float getVariableValue(int j) {
        return values[j];
    }
}
