/*
 * Keeps one isTester switch and routes messages to a dedicated tester logger when it is on. The
 * printIfTesterAnd helpers always log to the caller's logger and echo the message, without its
 * throwable, to the tester log.
 */
package gg.fenredex.mod.utils

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

/**
 * Extra output for testers: on with the system property `mantle.tester=true`, or turned on by MantleDev
 * in a development environment.
 */
object TesterEnvironment {
    private val logger = LogManager.getLogger("Mantle Tester")

    /**
     * Public and writable, so it can be turned on after initialize; initialize overwrites it from
     * the property.
     */
    var isTester = false

    fun initialize() {
        // toBoolean is true only for "true" in any letter case, and an unset property gives false.
        isTester = System.getProperty("mantle.tester", "false").toBoolean()
        if (isTester) print("Tester environment enabled")
    }

    fun runIfTester(block: () -> Unit) {
        if (isTester) block()
    }

    fun print(message: String) {
        logger.info(message)
    }

    fun printIfTester(message: String) = runIfTester { print(message) }

    /** Always logs to [logger]; testers also get the line on the tester log. */
    fun printIfTesterAndInfo(logger: Logger, message: String, throwable: Throwable? = null) {
        logger.info(message, throwable)
        printIfTester(message)
    }

    fun printIfTesterAndWarn(logger: Logger, message: String, throwable: Throwable? = null) {
        logger.warn(message, throwable)
        printIfTester(message)
    }

    fun printIfTesterAndError(logger: Logger, message: String, throwable: Throwable? = null) {
        logger.error(message, throwable)
        printIfTester(message)
    }
}
