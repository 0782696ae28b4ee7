/*
 * Shows the stored notifications in a swipeable list inside a dialog that sits below a given top
 * offset and fills the rest of the screen height. onCreate wires the views and adapter, then
 * prepareList loads every row from Database into the shared notificationList. A left swipe deletes
 * one row from the database and then from the adapter, while "clear all" asks for confirmation and
 * then wipes the table and the list. When the list becomes or starts empty, hideRecycleView swaps
 * the list and the clear-all control for an empty-state text.
 */
package i_it.game.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import i_it.game.adapter.NotificationListAdapter;
import i_it.game.bead32.Bead32;
import i_it.game.bead32.R;
import i_it.game.database.Database;
import i_it.game.helper.NotificationItemTouchHelper;
import i_it.game.pojo.NotificationItem;
import i_it.game.utils.Screen;

import java.util.ArrayList;
import java.util.List;

public class NotificationDialog extends ParentDialog implements NotificationItemTouchHelper.NotificationItemTouchHelperListener{

    private Context context;
    String dialogTitle = "Notification Dialog";
    private RecyclerView recyclerView;
    Screen screen;
    /**
     * Vertical distance from the top of the screen; used both to shrink the dialog height and as
     * the window's y offset.
     */
    int topOffset;
    int dialogHeight;
    private NotificationListAdapter mAdapter;
    private List<NotificationItem> notificationList;
    private Database database;
    private TextView txtClearAll;
    private static final String URL = "https://api.androidhive.info/json/menu.json";

    public NotificationDialog(Context context,int topOffset) {
        super(context);
        this.context = context;
        screen = new Screen((Bead32) context);
        this.topOffset=topOffset;
        // Height left below the offset, e.g. a 1920 px screen with topOffset 200 gives 1720. The
        // cast means the context must be a Bead32, or construction throws ClassCastException.
        this.dialogHeight =screen.getScreenHeight()-topOffset;
    }


    @Override
    public void setLayoutParameter() {
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = dialogHeight;
        // The animation is written straight into the window's current attributes; setAttributes on
        // the next line then applies it along with the width and height.
        getWindow().getAttributes().windowAnimations = R.style.NotificationDialogAnimation;
        getWindow().setAttributes(wmlp);

        WindowManager.LayoutParams wmlp1 = getWindow().getAttributes();
        // Zero dim keeps the screen behind the dialog undimmed, and y shifts the window by
        // topOffset.
        wmlp1.dimAmount = 0f;
        wmlp1.y=topOffset;
        getWindow().setAttributes(wmlp1);
        // A transparent window background means only the layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set; super.onCreate is not called, so ParentDialog's full-screen flag is not
        // applied here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_dialog);
        setLayoutParameter();

        txtClearAll = (TextView) findViewById(R.id.txt_clear_all);
        txtClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearAllDialog();

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        notificationList = new ArrayList<>();
        mAdapter = new NotificationListAdapter(context, notificationList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);


        // Drag directions 0 and swipe LEFT only; this dialog is passed as the listener, so its
        // onSwiped with a position does the deleting.
        NotificationItemTouchHelper itemTouchHelperCallback = new NotificationItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(recyclerView);

        // Runs after the adapter and the clear-all view exist, because it notifies the adapter and
        // may call hideRecycleView, which touches both views.
        prepareList();


        // A second helper with left swipe is attached as well; onMove returns false so rows never
        // reorder, and its onSwiped takes no action.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        // Attaches above custom ItemTouchHelper to RV:
        final ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void prepareList() {
        // The Database is created here, so clearAll and onSwiped rely on prepareList having run in
        // onCreate. A non-empty result replaces the list contents, and an empty one goes straight
        // to the empty state.
        database = new Database(context);
        List<NotificationItem> list = database.selectAllNotification();
        if (list.size() > 0) {
            notificationList.clear();
            notificationList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }else{
            hideRecycleView();
        }
    }
    private void clearAll(){
        // Deletes every stored row first, then empties the in-memory list and redraws so the
        // screen matches the table.
        database.deleteAllNotification();
        notificationList.clear();
        mAdapter.notifyDataSetChanged();
        hideRecycleView();
    }
    private void showClearAllDialog(){

        // Not cancelable, so the user must pick YES or NO; only YES has a callback and reaches
        // clearAll, while NO leaves the data untouched.
        new MaterialDialog.Builder(context)
                .title("Clear All")
                .content("Do you want to clear all notification?")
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
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only adapter rows of MyViewHolder type are handled; other holders are ignored.
        if (viewHolder instanceof NotificationListAdapter.MyViewHolder) {
            String name = notificationList.get(viewHolder.getAdapterPosition()).getTitle();
            NotificationItem deletedItem = notificationList.get(viewHolder.getAdapterPosition());
            int deletedIndex = viewHolder.getAdapterPosition();
            // The id is read before removeItem, while the adapter position still points at the
            // swiped row. For example, swiping row 1 of 3 deletes that row's id from the table and
            // leaves two rows; removing the last row triggers the empty state.
            int idNotification = notificationList.get(viewHolder.getAdapterPosition()).getId();
            database.deleteNotificationForID(idNotification);
            // remove the item from recycler view
            mAdapter.removeItem(viewHolder.getAdapterPosition());
            if (mAdapter.getItemCount() == 0) {
                hideRecycleView();
            }
        }
    }

    private void hideRecycleView() {
        // Hides the list and the clear-all control and shows the empty message, so clear-all
        // cannot be pressed with nothing to clear.
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.txt_empty).setVisibility(View.VISIBLE);
        txtClearAll.setVisibility(View.GONE);
    }
}
