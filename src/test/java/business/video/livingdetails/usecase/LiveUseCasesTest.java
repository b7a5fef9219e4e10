/*
 * Runs the live room's use cases end to end: each goes through the handler and repository from
 * Injection to the stub server, and its callback result is polled for. Before every test the
 * booted app is awaited and a login is recorded for the token tok-video and student 501. run
 * returns either the response or the Exception passed to onError, so a test casts to the result
 * type it expects or reads the message through error.
 */
package business.video.livingdetails.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import business.video.VideoTestStart;
import business.video.livingdetails.di.provider.Injection;

import component.struct.usecase.UseCase;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppTest;
import start.TestServer;


/** The live room's use cases through Injection, the repository and the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LiveUseCasesTest extends AppTest {


    /** What a login leaves: the user's token and the chosen student. */
    @Before
    public void login() throws Exception {
        // started must finish before login, since it clears FileProvider's cached roots and waits
        // for the app's start work.
        VideoTestStart.started();
        VideoTestStart.login(TestServer.server, "tok-video");
    }

    static <Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> Object run(UseCase<Q, P> useCase, Q request)
            throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        // The callback may run on another thread, so out is an AtomicReference whose value the
        // polling loop below can see.
        Injection.provideUseCaseHandler().execute(useCase, request, new UseCase.UseCaseCallback<P>() {
            @Override
            public void onSuccess(P response) {
                out.set(response);
            }

            @Override
            public void onError(Exception e) {
                out.set(e);
            }
        });
        // until gives up after 500 rounds without failing, so the assertNotNull is what fails a
        // call that never answered.
        VideoTestStart.until(() -> out.get() != null);
        assertNotNull(out.get());
        return out.get();
    }

    private static String error(Object result) {
        // A ClassCastException here means the call succeeded where an error was expected.
        return ((Exception) result).getMessage();
    }

    @Test
    public void theSixCallsAnswerForTheStudentAndTheRewardAddsCoins() throws Exception {
        VideoMagicCurrencyUseCase.VideoMagicCurrencyResult coins = (VideoMagicCurrencyUseCase.VideoMagicCurrencyResult) run(
                new VideoMagicCurrencyUseCase(Injection.provideRepository()),
                new VideoMagicCurrencyUseCase.VideoMagicCurrencyParams("7001", "9001", "501"));
        assertEquals(15, coins.currency.getLesson_coin());
        // The total is kept so the reward below can be checked as a difference.
        long total = coins.currency.getTotal_coin();

        assertEquals("q9001", ((AnswerQuestionUseCase.AnswerQuestionResult) run(new AnswerQuestionUseCase(Injection.provideRepository()),
                new AnswerQuestionUseCase.AnswerQuestionParams("7001", "8001", "9001", "501"))).entity.question_id);
        assertNotNull(((AnswerRewardUseCase.AnswerRewardResult) run(new AnswerRewardUseCase(Injection.provideRepository()),
                new AnswerRewardUseCase.AnswerRewardParams("7001", "8001", "9001", "A", "q9001"))).entity);
        coins = (VideoMagicCurrencyUseCase.VideoMagicCurrencyResult) run(new VideoMagicCurrencyUseCase(Injection.provideRepository()),
                new VideoMagicCurrencyUseCase.VideoMagicCurrencyParams("7001", "9001", "501"));
        // One rewarded answer adds 5 coins to both counts: the lesson goes from 15 to 20 and the
        // total from total to total + 5.
        assertEquals(total + 5, coins.currency.getTotal_coin());
        assertEquals(20, coins.currency.getLesson_coin());

        assertNotNull(((VideoSignInUseCase.VideoSignInResult) run(new VideoSignInUseCase(Injection.provideRepository()),
                new VideoSignInUseCase.VideoSignInParams("7001", "8001", "9002", "1", "501"))).signIn);
        // The server keys sign-ins as student and the third argument joined by a colon, here
        // 501:9002, and stores the fourth argument, 1.
        assertEquals("1", TestServer.server.state("live").getJSONObject("sign_ins").getString("501:9002"));
        assertNotNull(((MagicSpaceInfoUseCase.MagicSpaceInfoResult) run(new MagicSpaceInfoUseCase(Injection.provideRepository()),
                new MagicSpaceInfoUseCase.MagicSpaceInfoParams("501"))).info);
        assertNotNull(((CustomerVideoUseCase.CustomerVideoResult) run(new CustomerVideoUseCase(Injection.provideRepository()),
                new CustomerVideoUseCase.CustomerVideoParams("7001", "9001", "501"))).video);
    }

    @Test
    public void errorsComeBackThroughTheUseCaseCallback() throws Exception {
        VideoSignInUseCase.VideoSignInParams signIn = new VideoSignInUseCase.VideoSignInParams("7001", "8001", "9003", "1", "501");
        // The first run succeeds and records the sign-in; running the same params again gets the
        // server's refusal as the exception's message.
        run(new VideoSignInUseCase(Injection.provideRepository()), signIn);
        assertEquals("已签到", error(run(new VideoSignInUseCase(Injection.provideRepository()), signIn)));
        // Student 601 is unknown to the stub server, and 9009 has no questions.
        assertEquals("学员不存在", error(run(new MagicSpaceInfoUseCase(Injection.provideRepository()),
                new MagicSpaceInfoUseCase.MagicSpaceInfoParams("601"))));
        assertEquals("本节课暂无题目", error(run(new AnswerQuestionUseCase(Injection.provideRepository()),
                new AnswerQuestionUseCase.AnswerQuestionParams("7001", "8001", "9009", "501"))));
        // A null student id comes back as an error whose message names student_id.
        assertTrue(error(run(new CustomerVideoUseCase(Injection.provideRepository()),
                new CustomerVideoUseCase.CustomerVideoParams("7001", "9001", null))).contains("student_id"));
    }
}
