package edu.bu.signstream.grepresentation.fields.glossField.dialog.dai;

import java.awt.*;
import java.nio.file.*;
import org.junit.jupiter.api.*;
import edu.bu.signstream.common.files.SSResources;

@Timeout(120)
class ScratchShotTest {
    @BeforeAll static void s() throws Exception { DAISearchTest.dir = Files.createTempDirectory("dai"); DAISearchTest.start(); }
    @AfterAll static void t() { DAISearchTest.stop(); }
    static void shot(String n) throws Exception { javax.imageio.ImageIO.write(new Robot().createScreenCapture(new Rectangle(0,0,1600,1000)), "png", new java.io.File("/tmp/daiw/" + n + ".png")); }
    @Test void shots() throws Exception {
        DAISearchTest.settings(DAISearchTest.serviceUrl + "process");
        Files.writeString(Path.of(SSResources.infoPath), Files.readString(Path.of(SSResources.infoPath)).replace("minimum_dialog_open_time=0", "minimum_dialog_open_time=3000"));
        Thread.sleep(1000); shot("a-dialog");
        DAISearchTest.clickDaiVideoSearch();
        Thread.sleep(1500); shot("b-prompt");
        DAISearchTest.waitFor("DAI Video Search", null);
        Thread.sleep(500); shot("c-waiting");
        DAISearchTest.waitFor("Awaiting User Selection from DAI", null);
        Thread.sleep(500); shot("d-awaiting");
    }
}
