package app.im;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.chat.callback.SaleScheduleCallback;
import app.net.api.ApiClient;
import app.net.api.ApiTestRig;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.SaleScheduleAdapter;
import com.dorletix.im.pojo.SaleScheduleModel;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** A chat's work schedule: the consultant's duty days and the expert's hours from the API. */
@RunWith(RobolectricTestRunner.class)
public class ImScheduleTest {

    @Test
    public void scheduleIsLoadedAndTodayShowsTheConsultantsDuty() throws Exception {
        ApiServer server = ApiTestRig.start();
        server.im.setConsultantDays(7001L, Arrays.asList(1, 0, 1));
        server.im.setExpertHours(7002L, "09:00", "18:00");
        final AtomicReference<SaleScheduleModel> loaded = new AtomicReference<>();

        ApiClient.getInstance().getSalesSchedule(RuntimeEnvironment.getApplication(), 7001L, 7002L,
                new SaleScheduleCallback() {
                    @Override
                    public void onScheduleLoaded(SaleScheduleModel model) {
                        loaded.set(model);
                    }
                });

        ApiTestRig.await(new Callable<Boolean>() {
            @Override public Boolean call() { return loaded.get() != null; }
        });
        SaleScheduleModel schedule = loaded.get();
        Calendar now = Calendar.getInstance();
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH),
                schedule.getSaleSchedule().size());
        assertEquals("09:00", schedule.getDoyenSchedule().get(0).workStart);

        SaleScheduleAdapter adapter = new SaleScheduleAdapter(RuntimeEnvironment.getApplication(), schedule);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        int today = -1;
        for (int i = 0; i < adapter.getCount() && today < 0; i++) {
            TextView day = (TextView) adapter.getView(i, null, parent).findViewById(R.id.tv_work_day_content);
            if ("今天".equals(day.getText().toString())) {
                today = i;
            }
        }
        // The schedule starts tomorrow: the consultant is on duty then (a duty note shows).
        View tomorrow = adapter.getView(today + 1, null, parent);
        assertEquals(View.VISIBLE, tomorrow.findViewById(R.id.tv_work_note).getVisibility());
    }
}
