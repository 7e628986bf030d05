/*
 * Implements every MotionLayout.TransitionListener callback with an empty body, so a subclass
 * overrides only the events it needs and the others are ignored.
 */
package n8

import androidx.constraintlayout.motion.widget.MotionLayout

/** A MotionLayout.TransitionListener that does nothing: subclasses override the callbacks they need. */
open class SimpleTransitionListener : MotionLayout.TransitionListener {
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {}

    /**
     * Trigger events from the motion scene are ignored unless a subclass overrides this.
     */
    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
}
