// Stand-in for the host's mixin weaving: applies a mixin class to a target by subclassing it (see below).
package standin.host

import java.lang.invoke.MethodHandles
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.Opcodes
import org.objectweb.asm.Type
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.SimpleRemapper
import org.objectweb.asm.tree.AnnotationNode
import org.objectweb.asm.tree.ClassNode

/**
 * Lets the host and tests run a mixin's handlers on an object that IS the mixin's target, as the
 * woven game would: [of] defines a copy of the mixin class whose superclass is [target] (the target or a
 * concrete test subclass of it). The copy drops the mixin's own constructors (as Mixin does) and
 * gets one per constructor of [target] that passes its arguments on; abstract and field @Shadow
 * declarations are dropped, so they resolve to the target's own members.
 *
 *     val player = MixinTarget.create(Mixin_X::class.java, class_742::class.java, world, profile)
 *     MixinTarget.call(player, "mantle\$handler", cir)
 */
object MixinTarget {
    private const val shadow = "Lorg/spongepowered/asm/mixin/Shadow;"
    private val copies = mutableMapOf<Pair<Class<*>, Class<*>>, Class<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> of(mixin: Class<*>, target: Class<T>): Class<out T> = synchronized(copies) {
        copies.getOrPut(mixin to target) { define(mixin, target) } as Class<out T>
    }

    /** A new copy of [mixin] on [target], built with the [target] constructor that takes [args]. */
    fun <T> create(mixin: Class<*>, target: Class<T>, vararg args: Any?): T {
        val constructor = of(mixin, target).constructors.single { it.parameterCount == args.size }
        return unwrap { target.cast(constructor.newInstance(*args)) }
    }

    /** Calls the (private) method [name] of [receiver]'s mixin copy. */
    fun call(receiver: Any, name: String, vararg args: Any?): Any? {
        // Unlike Mixin, nothing calls the handlers from the target's methods at their injection
        // points; they run only when called here by name.
        val method = receiver.javaClass.declaredMethods.single { it.name == name && it.parameterCount == args.size }
        method.isAccessible = true
        return unwrap { method.invoke(receiver, *args) }
    }

    private fun <R> unwrap(block: () -> R): R = try {
        block()
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }

    private fun define(mixin: Class<*>, target: Class<*>): Class<*> {
        val oldName = Type.getInternalName(mixin)
        val newName = "${oldName}\$On${target.simpleName}"
        val superName = Type.getInternalName(target)
        val bytes = mixin.classLoader.getResourceAsStream("$oldName.class")!!.use { it.readBytes() }

        val node = ClassNode()
        ClassReader(bytes).accept(ClassRemapper(node, SimpleRemapper(oldName, newName)), 0)
        // Unlike Mixin, which merges the mixin into the target class itself, the copy subclasses
        // the target, so only objects made through create or from the class that of returns carry
        // the mixin's code.
        node.superName = superName
        node.access = node.access and Opcodes.ACC_ABSTRACT.inv()
        node.methods.removeIf { it.name == "<init>" || (it.access and Opcodes.ACC_ABSTRACT != 0 && isShadow(it.visibleAnnotations, it.invisibleAnnotations)) }
        node.fields.removeIf { isShadow(it.visibleAnnotations, it.invisibleAnnotations) }

        for (constructor in target.declaredConstructors.filter { !Modifier.isPrivate(it.modifiers) }) {
            val descriptor = Type.getConstructorDescriptor(constructor)
            val visitor = node.visitMethod(Opcodes.ACC_PUBLIC, "<init>", descriptor, null, null)
            visitor.visitVarInsn(Opcodes.ALOAD, 0)
            var slot = 1
            for (argument in Type.getArgumentTypes(descriptor)) {
                visitor.visitVarInsn(argument.getOpcode(Opcodes.ILOAD), slot)
                slot += argument.size
            }
            visitor.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", descriptor, false)
            visitor.visitInsn(Opcodes.RETURN)
            visitor.visitMaxs(slot, slot)
            visitor.visitEnd()
        }

        val writer = ClassWriter(ClassWriter.COMPUTE_MAXS)
        node.accept(writer)
        // Defined beside the mixin, so its package-private helpers (a switch map, say) stay reachable.
        return MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray())
    }

    private fun isShadow(vararg annotations: List<AnnotationNode>?) = annotations.any { list -> list.orEmpty().any { it.desc == shadow } }

}
