package unnamed;

import java.util.Arrays;

/**
 * A variable of a LinearSystem, carrying a six-level weight vector for GoalSolver.
 */
public class SolverVariable {

    public enum VariableType {
        UNRESTRICTED,
        ERROR
    }

    /** Weights per level, 0..5. */
    float[] values = new float[6];

    /** The level this variable's own unit weight sits at, 0..5. */
    int dimension;

    VariableType type;

    /** Index of the row this variable owns, or -1 if it owns none. */
    int index = -1;

    /** The row this variable owns, or null. */
    ArrayRow row;

    private final String name;

    public SolverVariable(String name, VariableType type, int dimension) {
        this.name = name;
        this.type = type;
        this.dimension = dimension;
    }

    /** Clears the weights once they have been spread into the row. */
    void invalidate() {
        Arrays.fill(values, 0);
    }

    public String getName() {
        return name;
    }
}
