package com.belredor.eostoolspro.ui.offset

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** Step progress bar of the laser offset screens: one label per step, steps up to the current (1-based) one selected. */
class LaserStepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var currentStep = 0

    fun setSteps(steps: List<String>) {
        removeAllViews()
        steps.forEach { label ->
            addView(TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        setCurrentStep(currentStep)
    }

    fun setCurrentStep(step: Int) {
        currentStep = step
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i < step
        }
    }
}
