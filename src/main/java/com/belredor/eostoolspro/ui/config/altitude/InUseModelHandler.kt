package com.belredor.eostoolspro.ui.config.altitude

import com.belredor.model.altitude.GeoidModel

/** Takes a geoid model whose in-use warning was accepted. */
fun interface InUseModelHandler {
    fun handle(model: GeoidModel)
}
