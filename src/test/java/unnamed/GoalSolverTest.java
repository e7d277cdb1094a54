/*
 * Checks GoalSolver against a small LinearSystem in which two error variables each own a row over
 * unrestricted variables; after solve, the values arrays, the toString order and successive
 * pickPivot results are compared with fixed expectations.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class GoalSolverTest {
    private final LinearSystem sys = new LinearSystem();

    private SolverVariable v(String name, boolean error, int dim) {
        SolverVariable v = new SolverVariable(name,
                error ? SolverVariable.VariableType.ERROR : SolverVariable.VariableType.UNRESTRICTED, dim);
        sys.addVariable(v);
        return v;
    }

    private void row(SolverVariable owner, SolverVariable a, float x, SolverVariable b, float y) {
        ArrayRow r = new ArrayRow();
        r.add(a, x);
        if (b != null) r.add(b, y);
        sys.addRow(owner, r);
    }

    /** solve spreads each error's unit level into its row's variables, clears the error; pickPivot and toString follow. */
    @Test
    public void solveThenPickPivot() {
        SolverVariable e3 = v("e3", true, 3), v1 = v("v1", false, 0), e5 = v("e5", true, 5),
                v2 = v("v2", false, 1), v3 = v("v3", false, 2);
        row(e3, v1, -1.5f, v3, 1);
        row(e5, v2, -2, null, 0);
        // The 7 planted here is absent from v1's expected values below, so solve overwrites what a
        // variable already held.
        v1.values[4] = 7;
        GoalSolver g = new GoalSolver();
        g.solve(sys);
        // e3 has dimension 3, so its row puts v1's -1.5 and v3's 1 at index 3; e5 puts v2's -2 at
        // index 5, and each unrestricted variable also holds 1 at its own dimension.
        assertArrayEquals(new float[] {1, 0, 0, -1.5f, 0, 0}, v1.values, 0);
        assertArrayEquals(new float[] {0, 1, 0, 0, 0, -2}, v2.values, 0);
        assertArrayEquals(new float[] {0, 0, 1, 1, 0, 0}, v3.values, 0);
        assertArrayEquals(new float[6], e3.values, 0);
        assertArrayEquals(new float[6], e5.values, 0);
        assertEquals("Goal: e3e5v1v3v2", g.toString());
        assertSame(v1, g.pickPivot());
        v3.values[4] = 1;
        assertSame(v2, g.pickPivot());
        v2.values[5] = 0;
        assertNull(g.pickPivot());
    }
}
