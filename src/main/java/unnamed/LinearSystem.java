package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The variables and rows that GoalSolver works on.
 */
public class LinearSystem {

    static class Cache {
        /** Variables by id; id 0 is unused. */
        SolverVariable[] solverVariables = new SolverVariable[8];
    }

    final Cache cache = new Cache();

    /** One past the highest id in use (ids start at 1). */
    int numVariables = 1;

    /** The variable that owns each row, by row index. */
    final ArrayList<SolverVariable> rowOwners = new ArrayList<>();

    /** Gives the variable the next id. */
    void addVariable(SolverVariable variable) {
        if (numVariables == cache.solverVariables.length) {
            cache.solverVariables = Arrays.copyOf(cache.solverVariables, numVariables * 2);
        }
        cache.solverVariables[numVariables++] = variable;
    }

    /** Makes row the next row, owned by owner, whose index becomes that row's index. */
    void addRow(SolverVariable owner, ArrayRow row) {
        owner.index = rowOwners.size();
        owner.row = row;
        rowOwners.add(owner);
    }

    /** The variable that owns row index. */
    SolverVariable getVariable(int index) {
        return rowOwners.get(index);
    }
}
