package com.obrelia.rswarehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import standin.ReleaseServer;

/**
 * The update check against the release stand-in, shown on the Admin menu and told to ops.
 */
class UpdateCheckTest extends ServerTest {

    @Test
    void newerReleaseIsShownAndToldToJoiningOps() throws Exception {
        HttpServer releases = ReleaseServer.start(0, "1.1.0");
        try {
            checkAgainst(releases.getAddress().getPort());
            run("join Bob");
            run("join Alice op");
            String told = expect("wait 40", "[Alice] [RS-Warehouse] Update available! Current: 1.0.0 Latest: 1.1.0");
            // Bob is no op, so he is not told.
            assertFalse(told.contains("[Bob]"), told);
            assertEquals("[Installed: 1.0.0 |  | Status: Update available |  | Latest: 1.1.0]", adminVersionLore());
        } finally {
            releases.stop(0);
        }
    }

    @Test
    void sameVersionOrNoAnswerTellsNobody() throws Exception {
        HttpServer releases = ReleaseServer.start(0, "1.0.0");
        try {
            checkAgainst(releases.getAddress().getPort());
            run("join Alice op");
            assertFalse(run("wait 40").contains("Update available"));
            assertEquals("[Installed: 1.0.0 |  | Status: Up to date |  | Latest: 1.0.0]", adminVersionLore());
        } finally {
            releases.stop(0);
        }

        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        checkAgainst(port);
        assertFalse(run("/rswarehouse\nwait 40").contains("Update available"));
        assertEquals("[Installed: 1.0.0 |  | Status: Update check failed |  | Latest: Unknown]", adminVersionLore());
    }

    /**
     * Restarts with the update check pointed at this machine and waits for its answer.
     */
    private void checkAgainst(int port) throws Exception {
        restartWith("update-check-url",
                "\"http://127.0.0.1:" + port + "/repos/example-user/RS-Warehouse/releases/latest\"");
        for (int i = 0; i < 250 && "Checking...".equals(updateStatus()); i++) {
            Thread.sleep(20);
        }
    }

    private String updateStatus() throws ReflectiveOperationException {
        return (String) pluginClass("updatechecker.GitHubUpdateChecker").getMethod("getUpdateStatus").invoke(null);
    }

    /**
     * Opens the Admin menu the way an op does, through a warehouse chest's Main menu, and reads the
     * version button's lore as the console shows it.
     */
    private String adminVersionLore() throws Exception {
        if (query("SELECT COUNT(*) FROM warehouse_chests") == 0) {
            convertChest("Alice", true);
        }
        // The stand-in's world starts empty on each start, while the database keeps the chest.
        run("join Alice op\nas Alice\nsetblock 0 64 0 CHEST\ngive STICK\nhold 0\nsneak on\ninteract 0 64 0\nclick 14");
        assertEquals("ADMIN", menuId("Alice"));
        return run("view").lines().filter(line -> line.startsWith("  7: BOOK")).findFirst().orElse("")
                .replaceFirst(".*lore=", "");
    }
}
