package zyxd.ycm.live.utils

import androidx.constraintlayout.motion.widget.MotionLayout

/** The resource name of a constraint set of this MotionLayout ("motionEnd" for @id/motionEnd); null if it has none. */
fun MotionLayout.getConstraintSetName(id: Int): String? =
    try {
        resources.getResourceEntryName(id)
    } catch (e: Exception) {
        null
    }
