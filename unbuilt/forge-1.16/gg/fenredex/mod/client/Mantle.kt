/*
 * Holds the mod's logger, global event bus and font provider, and runs its startup. initialize
 * brings up key bindings, dev setup, block and item ids, event propagation, authentication and
 * notifications, and loads a bundled font. It then registers handlers on the bus. Authentication
 * results are turned into notifications through MinecraftUtils.runTicked. Releasing Ctrl+Shift+M
 * while the in-game menu is open copies a Markdown summary of account and instance details to the
 * clipboard and confirms it with a notification.
 */
package gg.fenredex.mod.client

import gg.brivodor.universal.UDesktop
import gg.brivodor.universal.UKeyboard
import gg.brivodor.universal.UMinecraft
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.dev.MantleDev
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.events.ClientTickEvent
import gg.fenredex.mod.client.events.KeyboardAction
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.impl.EventPropagator
import gg.fenredex.mod.client.gui.CustomFontProvider
import gg.fenredex.mod.client.keybindings.KeyBindManager
import gg.fenredex.mod.client.notifications.Notification
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.statistics.StatisticsManager
import gg.fenredex.mod.client.utils.MinecraftUtils
import gg.fenredex.mod.id.BlockId
import gg.fenredex.mod.id.ItemId
import gg.fenredex.mod.lib.enhancedeventbus.EventBus
import gg.fenredex.mod.lib.enhancedeventbus.bus
import gg.fenredex.mod.utils.TesterEnvironment
import net.minecraft.client.gui.screen.IngameMenuScreen
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

object Mantle {
    
    @JvmStatic
    val logger: Logger = LogManager.getLogger()
    
    /**
     * The global event bus for mantle mod.
     */
    @JvmStatic
    val eventBus: EventBus = bus {
    }
    
    /**
     * It is assigned only inside initialize, through the private setter. Reading it before
     * initialize has run throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var bahnschriftFontProvider: CustomFontProvider
        private set
    
    fun initialize() {
        
        logger.info("Initializing mantle-mod...")
        
        TesterEnvironment.runIfTester { }
        
        KeyBindManager.initialize()
        
        MantleDev.maybeSetupDev()
        
        BlockId.initialize()
        ItemId.initialize()
        
        EventPropagator.initialize()
        
        // The AuthEvent handler below is registered only after this call has been made.
        AuthenticationManager.beginAuthentication()
        
        NotificationManager.initialize()
        
        bahnschriftFontProvider = CustomFontProvider("/assets/mantle/fonts/BAHNSCHRIFT 1.TTF")
        bahnschriftFontProvider.preInitialize()
        
        eventBus.on<AuthEvent> {
            // The push is handed to runTicked rather than done directly inside the bus handler.
            MinecraftUtils.runTicked {
                // Only SUCCESS and FAILURE produce a notification, each with 10000 as its third
                // argument; FAILURE also passes Status.ERROR. Any other AuthEvent value does
                // nothing.
                when(it) {
                    AuthEvent.SUCCESS -> {
                        NotificationManager.push(
                            Notification(
                                "Authentication Successful",
                                "Successfully authenticated with Mantle's servers!",
                                10000,
                            )
                        )
                    }
                    AuthEvent.FAILURE -> {
                        NotificationManager.push(
                            Notification(
                                "Authentication Failed",
                                "Failed to authenticate with Mantle's servers!",
                                10000,
                                Notification.Status.ERROR,
                            )
                        )
                        
                    }

                    else -> {}
                }
            }
        }
        
        eventBus.on<ClientTickEvent> {
        }
        
        
        // The handler acts only when every condition holds: the action is a release, the key is M,
        // Ctrl and Shift are both held, a screen is open, and field_71462_r is an
        // IngameMenuScreen.
        eventBus.on<KeyboardInputEvent> { event ->
    
            if (
                event.action == KeyboardAction.RELEASE &&
                MinecraftUtils.isInScreen() &&
                MinecraftUtils.instance.field_71462_r is IngameMenuScreen &&
                event.code == UKeyboard.KEY_M && event.modifiers.ctrl && event.modifiers.shift
            ) {
                // Each section is a "## " heading followed by "**Label:** value" lines, each
                // ending in a newline. The authentication flag and the connection state both go
                // through toText.
                val builder = StringBuilder()
                
                builder.append("## Account").append('\n')
                    .append("**Username:** " + UMinecraft.getMinecraft().func_110432_I().func_111285_a()).append('\n')
                    .append("**UUID:** " + UMinecraft.getMinecraft().func_110432_I().func_148256_e().id).append('\n')
                    .append("**Mod Authenticated:** " + AuthenticationManager.isAuthenticated().toText()).append('\n')
                    .append("**App Connected:** " + LocalConnectionManager.connection.connectionState.get().toText()).append('\n')
                
                // The mod version is written as a fixed literal in the text, not read at runtime.
                builder.append("## Instance").append('\n')
                    .append("**Version:** " + MinecraftUtils.gameVersion).append('\n')
                    .append("**Server IP:** " + StatisticsManager.collector.getCurrentServerName()).append('\n')
                    .append("**Mod Version:** 0.4.0").append('\n')
                
                // The clipboard is overwritten with the full text before the confirmation
                // notification is pushed.
                UDesktop.setClipboardString(builder.toString())
                
                NotificationManager.push(
                    Notification(
                        "Debug Info Copied",
                        "Copied debug info to your clipboard!",
                        10000,
                    )
                )
            }
        }
        
    }
    
    /**
     * For example, true gives `YES` and false gives `NO`. The backticks make the value render as
     * inline code in the Markdown text.
     */
    private fun Boolean.toText(): String {
        return if (this) "`YES`" else "`NO`"
    }
}
