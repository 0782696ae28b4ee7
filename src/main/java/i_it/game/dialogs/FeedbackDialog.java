/*
 * Shows the player's feedback messages in a swipeable list inside a dialog placed at a vertical
 * offset, stores each new message in the local Database and posts it to the server with Volley.
 * onCreate wires the views, builds the adapter over feedbackList and loads saved rows through
 * prepareList. prepareList also creates the database that sending, swiping and clearing use later.
 * Sending inserts a row first, so its id can go into both the request and the new list item. A
 * left swipe deletes one row, and the clear-all confirmation deletes every row; recycleVisibility
 * swaps between the list and the empty-state text after each send and when the list empties.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import i_it.game.adapter.FeedbackListAdapter;
import i_it.game.bead32.Bead32;
import i_it.game.bead32.R;
import i_it.game.database.Database;
import i_it.game.helper.FeedbackItemTouchHelper;
import i_it.game.pojo.FeedbackItem;
import i_it.game.utils.JSONBody;
import i_it.game.utils.Prefs;
import i_it.game.utils.Screen;
import i_it.game.utils.URLs;
import i_it.game.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"FieldCanBeLocal", "CanBeFinal", "ForLoopReplaceableByForEach"})
public class FeedbackDialog extends ParentDialog implements FeedbackItemTouchHelper.FeedbackItemTouchHelperListener, View.OnClickListener {

    private Context context;
    // The same context cast to Bead32, so the dialog must be built from a Bead32 activity; it
    // supplies the stored preferences sent with each feedback.
    private Bead32 home;
    private Screen screen;
    private RecyclerView recyclerView;
    private FeedbackListAdapter mAdapter;
    private ImageButton btnSend;
    private EditText txtSend;
    // Backing list handed to the adapter; onSwiped reads row ids from it by adapter position, so
    // it has to stay in step with what the adapter shows.
    private List<FeedbackItem> feedbackList;
    // Null until prepareList runs in onCreate; every insert, single delete and full clear goes
    // through it.
    private Database database;

    // Fixed at construction and read by setLayoutParameter.
    private int offsetY, height;

    public FeedbackDialog(Context context, int offset) {
        super(context);
        this.context = context;
        home = (Bead32) context;

        screen = new Screen(home);
        offsetY = offset;
        // Window height is whatever remains below the offset, e.g. a 1920-pixel screen with an
        // offset of 300 gives a 1620-pixel window.
        height = screen.getScreenHeight() - offsetY;
    }

    // Runs from the YES button of the confirmation: removes every stored row, empties the list the
    // adapter draws and shows the empty-state text.
    private void clearAll() {
        database.deleteAllFeedback();
        feedbackList.clear();
        mAdapter.notifyDataSetChanged();

        recycleVisibility(false);
    }

    private void clearViews() {

    }

    // Must run after setContentView, because it looks up views in the dialog layout.
    private void configViews() {

        findViewById(R.id.txt_clear_all).setOnClickListener(this);

        btnSend = (ImageButton) findViewById(R.id.btn_feedback_send);

        txtSend = (EditText) findViewById(R.id.txt_feedback_send);
        txtSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button has a click listener only while the field holds text, so an
                // empty message cannot be sent; typing "a" (length 1) enables it, and clearing the
                // field, including the setText("") after a send, brings back the gray icon with no
                // listener.
                switch (s.length()) {
                    case 0:
                        btnSend.setBackgroundResource(R.drawable.ic_chat_send_gray);
                        btnSend.setOnClickListener(null);
                        break;
                    default:
                        btnSend.setBackgroundResource(R.drawable.btn_chat_send);
                        btnSend.setOnClickListener(FeedbackDialog.this);
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void hideRecycleView() {
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.txt_empty).setVisibility(View.VISIBLE);
        findViewById(R.id.txt_clear_all).setVisibility(View.GONE);
    }

    // Needs mAdapter and recyclerView already built, so onCreate calls it after creating them.
    private void prepareList() {
        database = new Database(context);

        List<FeedbackItem> list = database.selectAllFeedback();
        // With stored rows it replaces the list contents and scrolls to the last item; with none
        // it shows the empty-state text instead.
        if (list.size() > 0) {
            feedbackList.clear();
            feedbackList.addAll(list);
            mAdapter.notifyDataSetChanged();

            recyclerView.scrollToPosition(feedbackList.size() - 1);
        } else {
            recycleVisibility(false);
        }
    }

    // true shows the list and the clear-all link and hides the empty text; false does the reverse.
    private void recycleVisibility(boolean flag) {
        if (flag) {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.txt_empty).setVisibility(View.GONE);
            findViewById(R.id.txt_clear_all).setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.txt_empty).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_clear_all).setVisibility(View.GONE);
        }
    }

    // The row is inserted before the request is built so its database id can tag both the server
    // request and the new list item, which lets a later swipe delete that same row.
    private void sendAndStoreToDatabase(String message) {
        Long id = database.insertFeedback(message, "feedback", "", "", "", "", "", Utils.getTimeStamp(), "yes");
        sendFeedback(message, id + "");

        FeedbackItem item = new FeedbackItem(id.intValue(), message, "feedback", "", "", "", "", "", Utils.getTimeStamp(), "yes");
        feedbackList.add(item);
        mAdapter.notifyDataSetChanged();
    }

    // Not cancelable, so back or an outside touch leaves it open; only YES, which calls clearAll,
    // or NO, which has no callback, closes it.
    private void showClearAllDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("CLEAR ALL")
                .content("Do you want to clear all message?")
                .cancelable(false)
                .icon(context.getResources().getDrawable(R.drawable.ic_alert_red))
                .titleColor(context.getResources().getColor(R.color.red_sweet))
                .contentColor(context.getResources().getColor(R.color.black))
                .positiveText("YES")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        clearAll();
                    }
                })
                .negativeText("NO")
                .show();
    }

    @Override
    public void onClick(View v) {
        // btn_feedback_send reaches here only while the text field is non-empty; after sending,
        // the field is cleared and the list shown in case it held no items before.
        switch (v.getId()) {
            case R.id.btn_feedback_send:
                sendAndStoreToDatabase(txtSend.getText().toString());
                txtSend.setText("");
                recycleVisibility(true);
                break;
            case R.id.txt_clear_all:
                showClearAllDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feedback_dialog);
        setLayoutParameter();

        configViews();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        feedbackList = new ArrayList<>();
        mAdapter = new FeedbackListAdapter(context, feedbackList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        // Left swipes report to this dialog's onSwiped, which deletes the stored row.
        FeedbackItemTouchHelper itemTouchHelperCallback = new FeedbackItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        prepareList();

        // A second helper on the same view, also for left swipes; its onSwiped does nothing and
        // onChildDraw only passes through to the default drawing.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        if (viewHolder instanceof FeedbackListAdapter.MyViewHolder) {
            // The id is read before removeItem so it still refers to the swiped row; an item count
            // of zero afterwards switches to the empty-state text.
            int id = feedbackList.get(viewHolder.getAdapterPosition()).getId();

            database.deleteFeedbackForID(id);

            mAdapter.removeItem(viewHolder.getAdapterPosition());
            if (mAdapter.getItemCount() == 0) {
                recycleVisibility(false);
            }
        }
    }

    // Builds a new Volley queue for every send and stops it once the send is answered. The list
    // order is positional and must match what JSONBody.getFeedbackParams expects. On failure the
    // user is told, and the local row stays.
    public void sendFeedback(final String message, final String feedback_id) {
        final RequestQueue requestQueue = Volley.newRequestQueue(context);

        // Values in order: profile id, online player id, name, email, message, row id, device id,
        // Firebase token.
        ArrayList<String> list = new ArrayList<>();
        list.add(home.getPreference(Prefs.PROFILE_ID));
        list.add(home.getPreference(Prefs.PLAYER_ID_ONLINE));
        list.add(home.getPreference(Prefs.PLAYER_NAME));
        list.add(home.getPreference(Prefs.EMAIL_ADDRESS));
        list.add(message);
        list.add(feedback_id);
        list.add(home.getPreference(Prefs.DEVICE_ID));
        list.add(home.getPreference(Prefs.FIREBASE_REGISTRATION_TOKEN));

        final Map<String, String> jsonMap = JSONBody.getFeedbackParams(list);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.RECORD_FEEDBACK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply body is not read.
                requestQueue.stop();
                clearViews();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Log.e("send error", error.toString());
                Toast.makeText(context, "Feedback not sent.", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley sends the returned map as the form-encoded body of the POST.
            @Override
            protected Map<String, String> getParams() {
                return jsonMap;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    public void setLayoutParameter() {
        // The window spans the full width and takes the height computed in the constructor; its y
        // position is then set to the offset.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;

        // The animation style is written straight into the window's attribute object before
        // setAttributes applies it.
        getWindow().getAttributes().windowAnimations = R.style.NotificationDialogAnimation;
        getWindow().setAttributes(layoutParams);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // dimAmount 0 leaves what is behind the panel undarkened, and the transparent background
        // lets the layout's own shape show.
        params.dimAmount = 0.0f;
        params.y = offsetY;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
}
