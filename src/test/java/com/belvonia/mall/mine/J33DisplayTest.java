/*
 * Drives the display-task screens end to end against the test server and then checks what the
 * server stored. The first test goes from the task list to the detail, previews a template, and
 * opens the start screen. It submits once with no photo to see the refusal, then picks a photo
 * twice, deleting it the first time and keeping it the second. After submitting, it reads the task
 * back from the server and from a fresh list. The second test opens the history from the list's
 * top-right button and checks a reviewed task's detail.
 */
package com.belvonia.mall.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;

import com.belvonia.mall.R;
import com.belvonia.mall.ui.goods_sheet.bigpicture.Act_BigPicture;
import com.belvonia.mall.ui.mine.display.Act_Display;
import com.belvonia.mall.ui.mine.display_detail.Act_DisplayDetail;
import com.belvonia.mall.ui.mine.displaystart.Act_DisplayStart;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J33: a display task done: its template seen, a photo picked, compressed, uploaded and submitted. */
public class J33DisplayTest extends MineTest {
    @Test
    public void photoOfATaskIsSubmitted() throws IOException {
        Act_Display tasks = open(R.id.ll_display, Act_Display.class);
        RecyclerView list = tasks.findViewById(R.id.rcy_display);
        // The adapter fills after an asynchronous request, so the count is polled rather than read
        // once, and exactly one open task is expected.
        waitFor("the tasks", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("饮料堆头陈列", text(row(list, 0), R.id.tv_displayName));
        click(row(list, 0).findViewById(R.id.ll_displayItem));
        Act_DisplayDetail detail = next(Act_DisplayDetail.class);
        RecyclerView templates = detail.findViewById(R.id.display_temp);
        assertEquals(2, templates.getAdapter().getItemCount());
        click(row(templates, 0).findViewById(R.id.iv_displayDetailPic));
        // The big-picture screen gets the template's address as its picUrl extra, and the fetch
        // that follows checks that this address can really be retrieved.
        String template = next(Act_BigPicture.class).getIntent().getStringExtra("picUrl");
        assertTrue(template.endsWith("/upload/images/wximage/appExhibitTemplate/tpl-exh001-1.jpg"));
        fetch(template);

        click(detail.findViewById(R.id.tv_startDisplay));
        Act_DisplayStart start = next(Act_DisplayStart.class);
        // nothing picked yet: the server refuses an empty submission
        click(start.findViewById(R.id.tv_displayCommit));
        waitFor("the refusal", () -> ShadowToast.showedToast("陈列失败"));

        // the user picks a photo and deletes it while it still uploads: it is left out; then picks it again
        RecyclerView photos = start.findViewById(R.id.rcy_displayStart);
        // The file is written into the app's cache directory from the embedded Base64 bytes, so
        // the pick result can point at it with a file Uri.
        File photo = new File(app().getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        }
        // Row 0 is the slot tapped to pick, and each pick adds a row, taking the count from 1 to
        // 2. Round 0 then deletes that photo and round 1 keeps it, so only one upload should reach
        // the submission.
        for (int round = 0; round < 2; round++) {
            click(row(photos, 0).findViewById(R.id.iv_displayStart));
            Intent pick = startedForResult(start);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            assertEquals(2, photos.getAdapter().getItemCount());
            // The upload's loading dialog is captured before the long press, because the
            // confirmation dialog becomes the latest dialog after it.
            Dialog loading = ShadowDialog.getLatestDialog();
            // deleted the first time (确定), kept the second (取消)
            row(photos, 0).findViewById(R.id.iv_displayStart).performLongClick();
            ShadowDialog.getLatestDialog().findViewById(round == 0 ? R.id.tv_right : R.id.tv_left).performClick();
            assertEquals(round == 0 ? 1 : 2, photos.getAdapter().getItemCount());
            // Each round waits for its upload to end, so the result cannot land after the next
            // pick or the submit.
            waitFor("the upload", () -> !loading.isShowing());
        }
        click(start.findViewById(R.id.tv_displayCommit));
        waitFor("the submission", start::isFinishing);
        assertTrue(ShadowToast.showedToast("陈列成功"));

        // the task now waits for review, with the uploaded photo
        JsonObject task = serverData("supplymini/getBranchExhibit.do", "approveFlag", "0").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("0", task.get("approveFlag").getAsString());
        String uploaded = task.get("flowPicUrls").getAsString();
        assertFalse(uploaded.isEmpty() || uploaded.contains(","));
        fetch(server.baseUrlSetting().replaceFirst("^", "http://") + "/upload/images/salesmanCleanSubmit/" + uploaded);
        Act_Display after = open(R.id.ll_display, Act_Display.class);
        RecyclerView list2 = after.findViewById(R.id.rcy_display);
        waitFor("the tasks", () -> list2.getAdapter().getItemCount() == 1);
        assertEquals("未审核", text(row(list2, 0), R.id.tv_displayState));
    }

    @Test
    public void historyListsReviewedTasks() {
        Act_Display tasks = open(R.id.ll_display, Act_Display.class);
        click(tasks.findViewById(R.id.ll_topRight));
        Act_Display history = next(Act_Display.class);
        RecyclerView list = history.findViewById(R.id.rcy_display);
        waitFor("the history", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("货架端架陈列", text(row(list, 0), R.id.tv_displayName));
        assertEquals("已审核", text(row(list, 0), R.id.tv_displayState));
        click(row(list, 0).findViewById(R.id.ll_displayItem));
        Act_DisplayDetail detail = next(Act_DisplayDetail.class);
        assertEquals("货架端架陈列（已审核）", text(detail, R.id.tv_displayName));
        // A reviewed task can no longer be started, so its start button is removed from the
        // layout.
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.tv_startDisplay).getVisibility());
    }
}
