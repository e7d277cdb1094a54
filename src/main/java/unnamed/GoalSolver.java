/*
 * Builds a goal from the system's ERROR variables, each of which carries a six-level weight
 * vector. seedErrors resets the vector of every variable from index 1 upward to a unit value at
 * its dimension and collects the error variables. solve then takes each error variable that has a
 * row and adds that row's coefficients times the error's vector into every variable of the row. It
 * appends newly touched variables to items and invalidates the error. pickPivot scans items from
 * the highest level downward.
 */
package unnamed;

import java.util.ArrayList;

public class GoalSolver {

    ArrayList<SolverVariable> items = new ArrayList<>();

    /**
     * A negative weight makes an element the candidate only when no candidate exists yet and its
     * level is at least maxLevel. A positive weight at a higher level raises maxLevel and clears
     * the candidate. Example: A has values[2] = -1, which gives candidate A at level 2; B has
     * values[4] = +1, which raises the level to 4 and clears the candidate; C has values[4] = -1,
     * which makes C the candidate.
     */
    SolverVariable pickPivot() {
        SolverVariable pivotCandidate = null;
        int maxLevel = 0;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            SolverVariable element = items.get(i);
            for (int j = 5; j >= 0; j--) {
                float a = element.values[j];
                if (pivotCandidate == null && a < 0) {
                    if (j >= maxLevel) {
                        maxLevel = j;
                        pivotCandidate = element;
                    }
                }
                if (a > 0) {
                    if (j > maxLevel) {
                        maxLevel = j;
                        pivotCandidate = null;
                    }
                }
            }
        }
        return pivotCandidate;
    }

    private void seedErrors(LinearSystem system) {
        items.clear();
        for (int i = 1; i < system.numVariables; i++) {
            SolverVariable e = system.cache.solverVariables[i];
            for (int j = 0; j < 6; j++) {
                e.values[j] = 0;
            }
            e.values[e.dimension] = 1;
            if (e.type == SolverVariable.VariableType.ERROR) {
                items.add(e);
            }
        }
    }

    void solve(LinearSystem system) {
        seedErrors(system);
        // The count is fixed before the loop, so variables appended to items during the loop are
        // never processed as errors themselves.
        int count = items.size();
        for (int i = 0; i < count; i++) {
            SolverVariable error = items.get(i);
            // An index of -1 is skipped; any other index is looked up as a row through
            // system.getVariable.
            if (error.index == -1) {
                continue;
            }
            ArrayRow row = system.getVariable(error.index).row;
            int rowItemCount = row.currentSize;
            for (int j = 0; j < rowItemCount; j++) {
                SolverVariable v = row.getVariable(j);
                if (v == null) {
                    continue;
                }
                float amount = row.getVariableValue(j);
                for (int k = 0; k < 6; k++) {
                    v.values[k] += amount * error.values[k];
                }
                // contains is a linear scan that keeps each variable in items only once.
                if (!items.contains(v)) {
                    items.add(v);
                }
            }
            error.invalidate();
        }
    }

    @Override
    public String toString() {
        String s = "Goal: ";
        int count = items.size();
        for (int i = 0; i < count; i++) {
            s += items.get(i).getName();
        }
        return s;
    }
}
