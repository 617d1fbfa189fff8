/*
 * Sets up the mod's client side at startup and holds the state that other code reads back from
 * this singleton. preInitialize drives everything in a fixed order: it runs its own setup, loads
 * fonts, calls initialize, which registers screen extensions and then the event listeners, and
 * only after that starts authentication. Features that need a signed-in account are started from
 * the AuthEvent listener, not from the startup chain. The object also holds the shared event bus
 * and logger, the cracked-account flag, the signed-in user entity and the font provider.
 */
package gg.fenredex.mod.client

import com.google.common.base.Stopwatch

import dev.deftu.eventbus.bus
import dev.deftu.eventbus.on

import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.dev.MantleDev
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.impl.EventPropagator
import gg.fenredex.mod.client.gui.CustomFontProvider
import gg.fenredex.mod.client.gui.extensions.MainMenuExtension
import gg.fenredex.mod.client.gui.extensions.PauseMenuExtension
import gg.fenredex.mod.client.gui.extensions.ScreenExtension
import gg.fenredex.mod.client.keybindings.KeyBindManager
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.statistics.StatisticsManager
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.UserEntity
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.asMillis
import gg.fenredex.mod.client.utils.isInScreen
import gg.fenredex.mod.client.utils.otherPlayers
import gg.fenredex.mod.client.utils.resolveServerName
import gg.fenredex.mod.client.utils.gamemode.UGameMode
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.gameVersion

import gg.brivodor.universal.UDesktop
import gg.brivodor.universal.UKeyboard
import gg.brivodor.universal.UMinecraft
import gg.brivodor.universal.UScreen

import net.minecraft.class_433
import net.minecraft.class_442

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

object Mantle {

    @JvmStatic
    val logger: Logger = LogManager.getLogger()
    @JvmStatic
    val eventBus = bus {
        errorHandler = { e -> logger.error("Exception occurred in event bus", e) }
    }

    /**
     * Only preInitialize sets this, and it becomes true only when the local profile reports
     * cracked; in every other case it stays false.
     */
    var isCrackedUser = false
        private set

    /**
     * Must run once, before anything reads bahnschriftFontProvider or relies on the listeners that
     * initialize registers.
     */
    fun preInitialize() {
        val stopwatch = Stopwatch.createStarted()
        logger.info("Pre-initializing Mantle v0.8.0...")
        TesterEnvironment.initialize()

        KeyBindManager.initialize()

        MantleDev.maybeSetupDev()

        // This time covers only the steps above, because fonts and initialize run after the
        // stopwatch stops and log their own timings.
        logger.info("Pre-initialization took ${stopwatch.stop().asMillis()}ms!")
        preInitializeFonts()
        // Listeners are registered through initialize before the branch below, so a cracked user
        // still gets the keyboard listener but never starts authentication from here.
        initialize()

        // Check if the user is playing cracked Minecraft, if they are not cracked, start the authentication process
        if (!GameProfileWrapper.localProfile.isCracked()) {
            logger.info("Starting authentication process...")
            AuthenticationManager.beginAuthentication()
        } else {
            logger.info("User is playing cracked Minecraft, not authentication.")
            isCrackedUser = true
        }
    }

    fun preInitializeFonts() {
        val stopwatch = Stopwatch.createStarted()
        logger.info("Pre-initializing Mantle fonts")
        // Assigning the lateinit provider here is what makes it readable; reading
        // bahnschriftFontProvider before this call throws UninitializedPropertyAccessException.
        bahnschriftFontProvider = CustomFontProvider("/assets/mantle/fonts/BAHNSCHRIFT 1.TTF")
        bahnschriftFontProvider.preInitialize()
        logger.info("Font pre-initialization took ${stopwatch.stop().asMillis()}ms!")
    }

    fun initialize() {
        val stopwatch = Stopwatch.createStarted()
        logger.info("Initializing Mantle v0.8.0...")
        EventPropagator.initialize()
        NotificationManager.initialize()

        // Pairs each screen class with the extension class that ScreenExtension is given for it.
        ScreenExtension.register(class_442::class.java, MainMenuExtension::class.java)
        ScreenExtension.register(class_433::class.java, PauseMenuExtension::class.java)

        logger.info("Initialization took ${stopwatch.stop().asMillis()}ms!")
        initializeEventListeners()
    }

    fun initializeEventListeners() {
        // This listener is registered before preInitialize begins the authentication, so the
        // AuthEvent that the authentication posts always reaches it.
        eventBus.on<AuthEvent> {
            // Only a sign-in that worked opens the gated features.
            if (this != AuthEvent.SUCCESS) return@on
            val stopwatch = Stopwatch.createStarted()

            logger.info("User authenticated, initializing gated features...")
            // When the bus delivers a SUCCESS AuthEvent, these managers are initialized in the
            // order listed. A cracked user does not start authentication here, so on that path
            // these calls do not run.
            LocalConnectionManager.initialize()
            ServerSessionManager.initialize()

            CosmeticRegistry.initialize()
            UserCacheManager.initialize()
            WalletManager.initialize()
            WardrobeCacheManager.initialize()
            StatisticsManager.initialize()

            logger.info("Initialization of gated features took ${stopwatch.stop().asMillis()}ms!")
        }

        eventBus.on<KeyboardInputEvent> {
            // The debug dump fires on key release, not press, and only when Ctrl and Shift are
            // held with M while the current screen is a class_433, the same screen type given
            // PauseMenuExtension.
            if (action == KeyboardAction.RELEASE && isInScreen && UScreen.currentScreen is class_433 && code == UKeyboard.KEY_M && modifiers.ctrl && modifiers.shift) {
                logger.info("Copying debug info to clipboard...")
                // Wraps each flag in backticks as YES or NO so it shows as inline code in the
                // Markdown built below.
                fun Boolean.toText(): String {
                    return if (this) {
                        "`YES`"
                    } else {
                        "`NO`"
                    }
                }

                val builder = StringBuilder()
                builder.appendLine("## Account")
                builder.appendLine("**Username:** ${UMinecraft.getMinecraft().method_1548().method_1676()}")
                builder.appendLine("**UUID:** ${GameProfileWrapper.localProfile.id}")
                builder.appendLine("**Mod Authenticated:** ${AuthenticationManager.isAuthenticated().toText()}")
                builder.appendLine("**App Connected:** ${LocalConnectionManager.isConnected().toText()}")
                builder.appendLine("**Cracked Status:** ${isCrackedUser.toText()}")
                builder.appendLine("## Instance")
                builder.appendLine("**Version:** $gameVersion")
                builder.appendLine("**Server Name:** ${resolveServerName()}")
                builder.appendLine("**Mod Version:** 0.8.0")
                builder.appendLine("## Session")
                builder.appendLine("**Gamemode:** ${UGameMode.getCurrentGameMode().humanReadableName}")
                // any() on an empty list gives false, so with no other players the line reads NO.
                val anyCreative = with(UGameMode) { otherPlayers.toGameModes() }.any { it.isCreative() }
                builder.appendLine("**Is with Creative Players:** ${anyCreative.toText()}")
                val result = builder.toString()
                // The Markdown text replaces the clipboard contents, and the notification below
                // confirms the copy.
                UDesktop.setClipboardString(result)
                NotificationManager.push(Notification("Debug Info Copied", "Copied debug info to your clipboard!", 10_000))
            }
        }
    }

    /**
     * Reading this before setSelfUser has been called throws, so callers should check hasSelfUser
     * first.
     */
    lateinit var selfUser: UserEntity
        private set

    /**
     * Exists because the property's setter is private; each call replaces the previous user
     * without any check.
     */
    fun setSelfUser(newUser: UserEntity) {
        selfUser = newUser
    }

    fun hasSelfUser(): Boolean {
        return this::selfUser.isInitialized
    }

    /**
     * JvmStatic exposes the getter as a static method for Java callers. The value stays unset
     * until preInitializeFonts runs.
     */
    @JvmStatic
    lateinit var bahnschriftFontProvider: CustomFontProvider
        private set

}
