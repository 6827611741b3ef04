package motion.editing.spx;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SpxTransformTest {

    private static int[] transformed(int transform, int... v) {
        SPX3.TransformVertex(v, 0, v.length, transform);
        return v;
    }

    @Test
    public void transformTableAppliesThePatchTransformThenTheSpriteTransform() {
        for (int s = 0; s < 8; s++) {
            for (int p = 0; p < 8; p++) {
                int[] twice = transformed(s, transformed(p, 3, 1, -2, 5));
                assertArrayEquals(s + "," + p, twice, transformed(SPX3.SPX_TRANSFORM_TABLE[s][p], 3, 1, -2, 5));
            }
        }
    }

    @Test
    public void rotateTableTurnsAndMirrorsTheCurrentTransform() {
        for (int t = 0; t < 8; t++) {
            int[] anticlockwise = transformed(t, 3, 1);
            SPX3.RotateVertex(anticlockwise, 0, 2, 0, 0, -90);
            int[] clockwise = transformed(t, 3, 1);
            SPX3.RotateVertex(clockwise, 0, 2, 0, 0, 90);
            int[] v = transformed(t, 3, 1);
            int[][] expected = {anticlockwise, clockwise, {-v[0], v[1]}, {v[0], -v[1]}};
            for (int op = 0; op < 4; op++)
                assertArrayEquals(t + "," + op, expected[op], transformed(SPX3.SPX_ROTATE_TABLE[t][op], 3, 1));
        }
    }
}
