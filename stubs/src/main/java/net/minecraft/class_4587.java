// Stand-in for the Minecraft client's MatrixStack (intermediary class_4587); a stack of joml matrices.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.addLast(new class_4665(new Matrix4f(), new Matrix3f()));
    }

    /** Push: copies the top entry. */
    public void method_22903() {
        class_4665 top = stack.getLast();
        stack.addLast(new class_4665(new Matrix4f(top.position), new Matrix3f(top.normal)));
    }

    /** Pop. */
    public void method_22909() {
        // Throws on the last entry, unlike Minecraft, whose pop does not check.
        if (stack.size() == 1) {
            throw new IllegalStateException("Matrix stack underflow");
        }
        stack.removeLast();
    }

    /** Top entry. */
    public class_4665 method_23760() {
        return stack.getLast();
    }

    /** Translate. */
    public void method_22904(double x, double y, double z) {
        method_46416((float) x, (float) y, (float) z);
    }

    public void method_46416(float x, float y, float z) {
        stack.getLast().position.translate(x, y, z);
    }

    /** Scale. */
    public void method_22905(float x, float y, float z) {
        class_4665 top = stack.getLast();
        top.position.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) {
                top.normal.scale(-1f);
            }
        } else {
            // Takes 1/x, 1/y, 1/z as they are, unlike Minecraft, which also multiplies each by the
            // inverse cube root of their product.
            top.normal.scale(1f / x, 1f / y, 1f / z);
        }
    }

    /** Rotate. */
    public void method_22907(Quaternionf rotation) {
        class_4665 top = stack.getLast();
        top.position.rotate(rotation);
        top.normal.rotate(rotation);
    }

    /** One entry: position and normal matrices. */
    public static final class class_4665 {
        private final Matrix4f position;
        private final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        /** Position matrix. */
        public Matrix4f method_23761() {
            return position;
        }

        /** Normal matrix. */
        public Matrix3f method_23762() {
            return normal;
        }
    }
}
