package com.lantavo.earncash.helper;

import static com.lantavo.earncash.QuizTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.arch.lifecycle.ViewModelProvider;

import com.lantavo.earncash.QuizTestSupport;
import com.lantavo.earncash.adapter.ChatRoomThreadAdapter;
import com.lantavo.earncash.model.Message;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeVideoViewModelTest {

    @Rule
    public final QuizTestSupport quizServer = new QuizTestSupport();

    @Test
    public void loadsChatMessagesPageByPage() throws Exception {
        Constant.chatroomid = "1";
        Application app = RuntimeEnvironment.getApplication();
        HomeVideoViewModel model = ViewModelProvider.AndroidViewModelFactory.getInstance(app).create(HomeVideoViewModel.class);
        waitFor(() -> model.getAllList().getValue() != null);
        ArrayList<Message> page = model.getAllList().getValue();
        assertEquals(10, page.size());
        assertEquals("12", page.get(0).getId()); // newest first
        assertEquals("See you tomorrow", page.get(0).getMessage());
        assertEquals("2026-11-01 09:12:00", page.get(0).getCreatedAt());
        assertEquals("Ben Okafor", page.get(0).getUser().getName());
        assertEquals("ben@example.com", page.get(0).getUser().getEmail());
        assertEquals("3", page.get(9).getId());

        ChatRoomThreadAdapter.setLoaded(true);
        model.LoadMoreData(10);
        waitFor(() -> model.getAllList().getValue() != page);
        assertEquals(2, model.getAllList().getValue().size());
        assertEquals("1", model.getAllList().getValue().get(1).getId());
        assertFalse(ChatRoomThreadAdapter.isLoaded);
    }
}
