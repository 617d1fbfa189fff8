/*
 * Turns tester output on in a development environment; only tester output printed after
 * maybeSetupDev runs is affected.
 */
package gg.fenredex.mod.client.dev

import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.isDevelopmentEnvironment
import org.apache.logging.log4j.LogManager

object MantleDev {
    private val logger = LogManager.getLogger()

    /** In a development environment the tester output is always on. */
    fun maybeSetupDev() {
        // Outside development, isTester is left as it is, neither set nor cleared.
        if (!isDevelopmentEnvironment) return
        logger.info("Development environment detected, enabling tester output")
        TesterEnvironment.isTester = true
    }
}
