package com.belredor.eostoolspro.ui.config.zalbelor

import com.belredor.model.zalbelor.CorrectionType

/** Receives the correction type and the two input values of an edited correction cell. */
typealias CalculationCallback = (correctionType: CorrectionType, offset: Double, value: Double) -> Unit
