package app.event.bridge;

import android.os.Looper;

import com.dorvebex.DorveBexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.info.NoticeDialog;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The game's server-backed calls as the game makes them on DorveBexActivity, against a local server whose address the
// game sets: what reaches the server (the call's name, the common parameters and the game's arguments), then the message the game receives
// (the UnityPlayer stand-in prints it; every hidden string is empty). The server answers "ok" with 200.
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Receives everything printed while a test runs. The polling in call() reads it to detect new
     * game messages.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityController<DorveBexActivity> controller;
    private DorveBexActivity activity;

    @Before
    public void start() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        stdout = System.out;
        // Autoflush makes each printed line visible in out at once, which the polling loop in
        // call() depends on.
        System.setOut(new PrintStream(out, true));
        controller = Robolectric.buildActivity(DorveBexActivity.class).setup();
        activity = controller.get();
        // Points the activity at this server's /game path before any call, since every request
        // below is expected on that path.
        activity.setGameSystemUrl("http://127.0.0.1:" + server.getPort() + "/game", "t");
    }

    @After
    public void stop() throws Exception {
        System.setOut(stdout);
        controller.pause().stop().destroy();
        // Clearing the singletons drops state a call left behind, such as NoticeDialog's parsed
        // flag.
        AdManager.instance = null;
        NoticeDialog.instance = null;
        server.shutdown();
    }

    private int messages() {
        // Counts prefix occurrences. Split with limit -1 keeps trailing empty pieces, so n
        // prefixes always give n+1 pieces: two messages give 3 pieces and a count of 2.
        return out.toString().split("\\[UnitySendMessage] ", -1).length - 1;
    }

    // the request the server got, then the game's message
    private String call(Runnable gameCall) throws Exception {
        // One "ok" response with status 200 is queued for the single request each game call is
        // expected to make.
        server.enqueue(new MockResponse().setBody("ok"));
        // Counting before the call lets the loop below wait for one new message rather than be
        // satisfied by an earlier one.
        int before = messages();
        gameCall.run();
        // takeRequest waits up to 5 s and returns null on timeout. In that case getPath throws and
        // the test fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/game", request.getPath());
        // Polls at most 500 times at 10 ms, about 5 s in all. Each round idles the main looper, so
        // replies posted to the main thread get delivered.
        for (int i = 0; i < 500 && messages() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last piece is always the newest message. trim removes its trailing newline.
        String[] lines = out.toString().split("\\[UnitySendMessage] ");
        // The result is the request body, a space, then the message, the shape every expected
        // string below has.
        return request.getBody().readUtf8() + " " + lines[lines.length - 1].trim();
    }

    @Test
    public void gameSystem() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "b");
        // The common parameter set here appears as the second element of both gameSystem requests.
        activity.setCommonParameter("c");
        assertEquals("[\"gameSystemLogin\",\"c\",1001,\"p\",\"t\",\"n\",\"k\",1,2,3,4,{\"a\":\"b\"},\"j\",\"s\",\"g\"] .(ok#200)",
                call(() -> activity.gameSystemLogin("p", "t", "n", "k", 1, 2, 3, 4, map, "j", "s", "g")));
        // gameSystemRegister is expected to send a gameSystemLogin request, with an empty string
        // in the slot that login fills with its first argument.
        assertEquals("[\"gameSystemLogin\",\"c\",1001,\"\",\"t\",\"n\",\"k\",1,2,3,4,{\"a\":\"b\"},\"j\",\"s\",\"g\"] .(ok#200)",
                call(() -> activity.gameSystemRegister("n", "t", "k", 1, 2, 3, 4, map, "j", "s", "g")));
    }

    // mail, chat, rank, holidays, black list and word filter have no code of their own: requestGameParam answers
    @Test
    public void mailChatRankHolidaysBlackListWordFilter() throws Exception {
        assertEquals("[\"getMailConfig\",\"\",\"9\"] .(ok#200)", call(() -> activity.getMailConfig("9")));
        assertEquals("[\"getChatList\",\"\"] .(ok#200)", call(() -> activity.getChatList()));
        assertEquals("[\"sumbitRankData\",\"\",\"m\",1,2,3,4] .(ok#200)", call(() -> activity.sumbitRankData("m", 1, 2, 3, 4)));
        assertEquals("[\"gameHolidays\",\"\"] .(ok#200)", call(() -> activity.gameHolidays()));
        assertEquals("[\"getBlackConfig\",\"\",\"5\"] .(ok#200)", call(() -> activity.getBlackConfig("5")));
        assertEquals("[\"wordFilterUpdate\",\"\"] .(ok#200)", call(() -> activity.wordFilterUpdate()));
    }

    @Test
    public void noticesGoToTheNoticeDialog() throws Exception {
        assertEquals("[\"getLoginNoticeConfig\",\"\"] .(ok#200)", call(() -> activity.getLoginNoticeConfig()));
        // The login-notice answer is handed to NoticeDialog, which must mark itself parsed.
        assertTrue(NoticeDialog.getInstance().parsed);
    }

    @Test
    public void netCash() throws Exception {
        // The float 1.5f is written as 1.5 in the request. This call's message joins the status,
        // the call name and the body.
        assertEquals("[\"netCashAliWithDraw\",\"\",\"a\",\"n\",\"r\",1.5,\"g\",\"s\",\"c\"] .(200netCashAliWithDrawok)",
                call(() -> activity.netCashAliWithDraw("a", "n", "r", 1.5f, "g", "s", "c")));
    }

    @Test
    public void invite() throws Exception {
        assertEquals("[\"getInviteInfo\",\"\"] .(200getInviteInfook)", call(() -> activity.getInviteInfo()));
    }

    @Test
    public void redPackets() throws Exception {
        assertEquals("[\"getHbGroupMsg\",\"\",7,\"i\"] .(200getHbGroupMsgok)", call(() -> activity.getHbGroupMsg(7, "i")));
    }

    @Test
    public void pvp() throws Exception {
        assertEquals("[\"pvpTicketReport\",\"\",2,3] .(200pvpTicketReportok)", call(() -> activity.pvpTicketReport(2, 3)));
    }

    @Test
    public void cashAndIntegral() throws Exception {
        // Each call formats its message in its own way: getCashConfig gives the body, a 0 and the
        // status, while reportIntegral gives only the call name and the body.
        assertEquals("[\"getCashConfig\",\"\"] .(ok0200)", call(() -> activity.getCashConfig()));
        assertEquals("[\"reportIntegral\",\"\",\"o\"] .(reportIntegralok)", call(() -> activity.reportIntegral("o")));
    }

    @Test
    public void surveysAndQuestions() throws Exception {
        assertEquals("[\"getSurveyWinConfig\",\"\"] .(getSurveyWinConfigok)", call(() -> activity.getSurveyWinConfig()));
        assertEquals("[\"getQuestionWinConfig\",\"\"] .(getQuestionWinConfigok)", call(() -> activity.getQuestionWinConfig()));
    }

    @Test
    public void cdKey() throws Exception {
        assertEquals("[\"useCDKey\",\"\",\"abc\"] .(useCDKey200ok)", call(() -> activity.useCDKey("abc")));
    }

    @Test
    public void update() throws Exception {
        assertEquals("[\"getVerForNet\",\"\"] .(ok)", call(() -> activity.getVerForNet()));
    }

    @Test
    public void userData() throws Exception {
        assertEquals("[\"reportUserData\",\"\",\"d\"] .(reportUserData##ok)", call(() -> activity.reportUserData("d")));
    }

    // the answer is not JSON: authCertifyCallUnity reports code 1, the answer and age 0
    @Test
    public void certification() throws Exception {
        assertEquals("[\"certification\",\"\",\"n\",\"id\"] .(1ok0)", call(() -> activity.certification("n", "id")));
    }

    @Test
    public void accountInfoAndLevel() throws Exception {
        assertEquals("[\"getAccountInfo\",\"\"] .(ok)", call(() -> activity.getAccountInfo()));
        assertEquals("[\"getAccountLevel\",\"\"] .(ok)", call(() -> activity.getAccountLevel()));
    }

    @Test
    public void abConfig() throws Exception {
        assertEquals("[\"ohayooGetAbConfig\",\"\",\"v\"] .(ok)", call(() -> activity.ohayooGetAbConfig("v")));
    }

    @Test
    public void upload() throws Exception {
        assertEquals("[\"upLoadFile\",\"\",\"p\",\"f\"] .(trueok)", call(() -> activity.upLoadFile("p", "f")));
    }

    @Test
    public void withoutAnAddressTheFailureReachesTheGameAtOnce() {
        // Clearing the address makes the call fail before any request is attempted.
        activity.setGameSystemUrl("", "t");
        activity.getInviteInfo();
        // No polling is needed here, as the message is already printed when the call returns. It
        // carries -1, the call name twice and the reason.
        assertTrue(out.toString().contains("[UnitySendMessage] .(-1getInviteInfogetInviteInfo: no server address set)"));
        // A request count of zero proves nothing was sent.
        assertEquals(0, server.getRequestCount());
    }
}
