/*
 * Shows the comments of one media item in an expandable list, lets the signed-in user post, reply
 * to, mention, copy and delete comments, and pages in older comments from the server. Arguments
 * set in newInstance are read in onCreate. onViewCreated wires the input bar and builds the
 * comment poster and reply callback. loadInitialData then puts a header row followed by the passed
 * comments into the paged loader. Paging goes through fetch on the feed loader and is handled by
 * the request callback; posting goes through sendComment, the comment poster and the reply
 * callback, which inserts the new comment just below the header. Row buttons report to onClick,
 * which dispatches on the view id and a position read from the view's tag.
 */
package com.prilanor.padgram.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.TypefaceUtils;
import com.prilanor.instagramPrivateApi.Module.entity.Comment;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.ResponseComment;
import com.prilanor.instagramPrivateApi.Module.response.ResponseComments;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.CommentAdapter;
import com.prilanor.padgram.adapter.HeaderFooterGridAdapter;
import com.prilanor.padgram.adapter.ItemLoader;
import com.prilanor.padgram.adapter.MentionTextWatcher;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.listener.UserSelectedListener;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.view.ConfirmDialogs;
import com.prilanor.padgram.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CommentFragment extends BaseListFragment<Comment> implements View.OnClickListener {

    /**
     * Decides whether onViewCreated leaves the load-more footer alone, and whether createAdapter
     * seeds the adapter with the current items instead of an empty array. It starts from the
     * argument and is then overridden by any saved state, which onSaveInstanceState sets to true
     * only when the orientation changed.
     */
    private boolean commentWillLoad = false;   // 旋转屏幕时，需要重新加载评论数据。

    /**
     * Packs everything into the arguments bundle so the system can recreate the fragment.
     * replyComment is stored only when non-null, so onCreate reads null for it otherwise.
     */
    public static CommentFragment newInstance(User user, String mediaId, String mediaKey, ArrayList<Comment> commentList,
            int commentCount, Comment replyComment, boolean commentWillLoad) {
        CommentFragment f = new CommentFragment();

        Bundle args = new Bundle();
        args.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA", commentList);
        args.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_USER", user);
        args.putString("com.prilanor.padgram.extra.MEDIAFEED_ID", mediaId);
        args.putInt("com.prilanor.padgram.extra.MEDIAFEED_COMMENT_COUNT", commentCount);
        args.putString("com.prilanor.padgram.extra.MEDIAFEED_KEY", mediaKey);
        args.putBoolean("com.prilanor.padgram.extra.COMMENT_WILL_LOAD", commentWillLoad);
        if (null != replyComment) {
            args.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA2", replyComment);
        }

        f.setArguments(args);
        return f;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // parse parameters
        Bundle args = getArguments();
        replyComment = (Comment) args.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA2");
        comments = (ArrayList<Comment>) args.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA");
        user = (User) args.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_USER");
        mediaId = args.getString("com.prilanor.padgram.extra.MEDIAFEED_ID");
        mediaKey = args.getString("com.prilanor.padgram.extra.MEDIAFEED_KEY");
        commentCount = args.getInt("com.prilanor.padgram.extra.MEDIAFEED_COMMENT_COUNT");
        // Orientation at creation time, which onSaveInstanceState compares with the current one to
        // detect a rotation.
        orientation = getResources().getConfiguration().orientation;

        commentWillLoad = args.getBoolean("com.prilanor.padgram.extra.COMMENT_WILL_LOAD");
        // A saved state always wins over the argument, so after any recreation the flag reflects
        // only whether the orientation changed.
        if (null != savedInstanceState) {
            commentWillLoad = savedInstanceState.getBoolean("com.prilanor.padgram.extra.COMMENT_WILL_LOAD");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        /**
         * If screen orientation is not same, restart creating comment.
         */
        if (orientation != getResources().getConfiguration().orientation) {
            outState.putBoolean("com.prilanor.padgram.extra.COMMENT_WILL_LOAD", true);
        } else {
            outState.putBoolean("com.prilanor.padgram.extra.COMMENT_WILL_LOAD", false);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // When comments are not to be shown immediately, the footer is put in its loading state
        // first.
        if (!commentWillLoad) {
            loadMoreFooter.setLoading(true);
        }
        getListView().setDivider(null);
        getListView().setDividerHeight(0);

        // comment input bar
        commentService = InstagramApi2.getInstance();
        session = SessionManager.getInstance();
        commentInput = (EditText) view.findViewById(R.id.et_comment);

        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled, but true is returned for every action, so the
                // editor consumes all of them. The empty check does not trim, so text made only of
                // spaces passes it and is sent.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        if (TextUtils.isEmpty(getCommentText())) {
                            ToastUtils.showShortRes(getActivity(), R.string.comment_alert);
                        } else {
                            if (session.getCurrentUser() == null) {
                                // Request code 5 comes back through onResult, which sends the
                                // comment once login reports RESULT_OK.
                                LoginDialogFragment.showLoginDialog((ResultListener) getActivity(),
                                        5, getActivity().getString(R.string.login_instagram), "");
                            } else {
                                sendComment();
                            }
                        }
                        break;

                    default:
                        break;
                }
                return true;
            }
        });
        
        // The input does not restore its own text after recreation.
        commentInput.setSaveEnabled(false);
        commentInput.addTextChangedListener(new MentionTextWatcher(getActivity(), commentInput));

        // Applies the same checks as the send action, so the button and the keyboard behave alike.
        TextView commentButton = (TextView) view.findViewById(R.id.btn_comment);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getCommentText())) {
                    ToastUtils.showShortRes(getActivity(), R.string.comment_alert);
                } else {
                    if (session.getCurrentUser() == null) {
                        LoginDialogFragment.showLoginDialog((ResultListener) getActivity(),
                                5, getActivity().getString(R.string.login_instagram), "");
                    } else {
                        sendComment();
                    }
                }
            }
        });

        /**
         * set typeface
         */
        TypefaceUtils.setTypeface("fonts/Aller_Lt.ttf", commentInput, commentButton);

        // The poster reads commentCallback only when load runs, so building the callback after it
        // works as long as nothing posts before onViewCreated finishes.
        commentPoster = createCommentPoster();

        commentCallback = createReplyCallback();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(R.string.no_comments);
    }

    private String mediaId;

    private String mediaKey;

    private EditText commentInput;

    private SessionManager session;

    private InstagramApi2 commentService;

    /**
     * Comments passed in the arguments. loadInitialData reverses this list in place before
     * building the rows.
     */
    private ArrayList<Comment> comments;

    private Comment replyComment;

    private int commentCount;

    private User user;

    private int orientation;

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        // Only successful results are acted on; a cancelled or failed login leaves the typed text
        // in place.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 5:
                    sendComment();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void loadInitialData() {
        // With 8 or fewer comments in total no paging is offered; for example, a count of 5 marks
        // the loader as having nothing more to load.
        if (commentCount <= 8) {
            feedLoader.setHasMore(false);
        }
        // Reverses in place, so the order of the passed list itself changes.
        if (null != comments)
            Collections.reverse(comments);
        buildCommentList(comments, replyComment);
        syncItems();
    }

    /**
     * Row 0 is a header whenever a reply comment or the owner is known: either a field-by-field
     * copy of the reply comment, or a row carrying a copy of the owner. The passed comments
     * follow, and the result replaces the loader's items. With neither header source, the list
     * holds only the comments.
     */
    private void buildCommentList(List<Comment> comments, Comment replyComment) {

        List<Comment> commentList = new ArrayList<Comment>();
        if (null != replyComment) {
            Comment model = new Comment();
            model.pk = replyComment.pk;
            model.text = replyComment.text;
            model.createdAtUtc = replyComment.createdAtUtc;
            model.user = replyComment.user;
            commentList.add(model);
        } else if (null != user) {
            // header row built from the media owner
            User ownerCopy = new User();
            ownerCopy.userId = user.userId;
            ownerCopy.userName = user.userName;
            ownerCopy.fullName = user.fullName;
            ownerCopy.profileUrl = user.profileUrl;
            Comment model = new Comment();
            model.pk = 0l;
            model.text = "@sampleuser";
            // mediaKey must parse as a long. Text that does not parse, or a null key, makes
            // Long.valueOf throw NumberFormatException.
            model.createdAtUtc = Long.valueOf(mediaKey);
            model.user = ownerCopy;
            commentList.add(model);
        }

        if (null != comments) {
            commentList.addAll(comments);
        }

        if (null != feedLoader) {
            feedLoader.setItems(commentList);
        }
    }

    @Override
    protected SingleTypeAdapter<Comment> createAdapter(final List<Comment> items) {
        // Both branches read user.userId, so user must be non-null here. When commentWillLoad is
        // false, the adapter starts empty and gets its rows later from calls that replace its
        // items, such as refreshAdapter.
        return commentWillLoad ? new CommentAdapter(this, getActivity(), getActivity().getLayoutInflater(),
                items.toArray(new Comment[items.size()]), user.userId) : new CommentAdapter(this, getActivity(), getActivity().getLayoutInflater(),
                new Comment[0], user.userId);
    }

    @Override
    protected ListAdapter buildListAdapter() {
        // The adapter is wrapped twice: first by the header/footer grid adapter bound to this list
        // view, then by the slide-expandable wrapper, which is given the toggle button and
        // expandable area ids.
        final SingleTypeAdapter<Comment> listAdapter = createAdapter(items);
        com.tjerkw.slideexpandable.library.b_2 slideadapter = null;
        slideadapter = new com.tjerkw.slideexpandable.library.b_2(new HeaderFooterGridAdapter<SingleTypeAdapter<Comment>>(getListView(), listAdapter),
                R.id.expandable_toggle_button, R.id.expandable);
        slideadapter.a(200);
        return slideadapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.comment_content_list;
    }

    @Override
    protected int getFooterTextId() {
        return R.string.comment_load;
    }

    @Override
    protected boolean isRefreshOnStart() {
        return false;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The cast assumes the list still uses the wrapper built in buildListAdapter.
        if (null != listView) {
            ((com.tjerkw.slideexpandable.library.b_2) listView.getAdapter()).a(v).performClick();
        }
    }

    /**
     * Callback for when a comment is posted
     */
    private ApiCallback<ResponseComment> commentCallback = null;

    /**
     * A null response and a failure both call onCommentPosted with null, which only dismisses the
     * progress dialog, so the typed text stays for another try. Only a failure also shows the
     * error.
     */
    private ApiCallback<ResponseComment> createReplyCallback() {
        return new ApiCallback<ResponseComment>() {
            @Override
            public void onSuccess(ResponseComment commentReponse, ApiRequest request) {
                if (null != commentReponse) {
                    Comment createdComment = commentReponse.comment;
                    onCommentPosted(createdComment);
                } else {
                    onCommentPosted(null);
                }

                // Refreshing is cleared after every post result, on both paths.
                feedLoader.setRefreshing(false);
            }

            @Override
            public void onFailure(Error applicationError, ApiRequest request) {
                onCommentPosted(null);
                feedLoader.setRefreshing(false);
                showError(applicationError);
            }
        };
    }

    /**
     * Callback when a call to get feed completed
     * 
     * 
     */
    @Override
    protected ApiCallback<ResponseComments> createRequestCallback() {
        // While nextMaxId is empty, the loader is reset to its first item alone before
        // appending, so the header survives and earlier rows are replaced. This happens whenever
        // the server returns an empty cursor.
        return new ApiCallback<ResponseComments>() {

            @Override
            public void onSuccess(ResponseComments data, ApiRequest request) {
                if (null != data) {

                    // When data is non-null, hasMoreComments and nextMaxId are saved even if the
                    // sorted list is null. refreshViews runs even when data itself is null.
                    List<Comment> list = data.getSortedComment();

                    // get comment list
                    if (null != list) {
                        // insert the first data
                        if (TextUtils.isEmpty(feedLoader.getNextMaxId()) && !feedLoader.getItems().isEmpty()) {
                            Comment first = feedLoader.getItems().get(0);
                            feedLoader.reset();
                            feedLoader.getItems().add(0, first);
                        }

                        feedLoader.appendItems(list);
                        Logger.logInfo("=================== onSuccess, get comment data : " + Integer.toString(list.size()));
                    }

                    // tell if there is more data
                    feedLoader.setHasMore(data.hasMoreComments);
                    // save the next Id
                    feedLoader.setNextMaxId(data.nextMaxId);
                }
                refreshViews();
                feedLoader.setRefreshing(false);
            }

            // A failure marks the load as failed and shows the error but leaves the paging state
            // unchanged, so the next fetch asks for the same page.
            @Override
            public void onFailure(Error applicationError, ApiRequest request) {
                onCommentsError(applicationError);
                feedLoader.setRefreshing(false);
            }
        };
    }

    private ItemLoader<Comment> commentPoster = null;

    /**
     * Create item loader that will post comment
     * 
     * @return comment poster
     */
    private ItemLoader<Comment> createCommentPoster() {
        // loaded is set first and cleared again when there is no media id; in that case nothing is
        // sent and commentCallback is never called.
        return new ItemLoader<Comment>(getActivity(), this) {

            @Override
            public void load() {
                loaded = true;
                if (TextUtils.isEmpty(mediaId)) {
                    loaded = false;
                } else {
                    // Posts the current input text as the signed-in user; the outcome goes to
                    // commentCallback.
                    apiClient.postComment(mediaId, session.getCurrentUserId(), commentInput.getText().toString(), commentCallback);
                }
            }
        };
    }

    /**
     * Create feed loader that retrieves the first page of data and the next
     * page if a max id is already present. If you need a loader that differs
     * from this behavior you will need to override this method.
     * 
     * @return non-null feed loader
     */
    @Override
    protected PagedItemList<Comment> createFeedLoader() {
        return new PagedItemList<Comment>(getActivity(), this) {
            @Override
            public void fetch(boolean startLoading) {
                // The first request sends an empty nextMaxId; later ones pass the saved one.
                refreshing = true;
                loading = startLoading;
                // Without a media id no request is made, so requestCallback is never called and
                // only refreshing is cleared.
                if (TextUtils.isEmpty(mediaId)) {
                    refreshing = false;
                } else {
                    api.loadComments(mediaId, nextMaxId, requestCallback);
                }
            }
        };
    }

    /**
     * Refresh all views displaying list of items
     */
    private void refreshViews() {

        syncItems();

        onLoadSuccess();
    }

    /**
     * Handle error viewing comments
     * 
     * @param error
     */
    private void onCommentsError(Error error) {
        // onLoadFailure runs even when the fragment is detached; only showing the error needs an
        // activity.
        onLoadFailure();
        if (hasActivity())
            ErrorHandler.showError(getActivity(), error);
    }

    /**
     * Show error.
     * 
     * @param error
     */
    private void showError(Error error) {
        if (hasActivity())
            ErrorHandler.showError(getActivity(), error);
    }

    /**
     * Hide the on-screen keyboard, if it is present.
     */
    public void hideKeyboard() {
        // The window token is null while the input is not attached to a window, and then there is
        // nothing to hide. Any exception from the service lookup is logged rather than thrown.
        if ((commentInput != null) && (commentInput.getWindowToken() != null)) {
            try {
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != manager) {
                    manager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                }
            } catch (Exception e) {
                Logger.logInfo("e: " + e.getLocalizedMessage());
            }
        }
    }

    public void scrollToTop() {
        // Moves the selection to list position 1 rather than 0, the same index at which
        // onCommentPosted inserts a new comment.
        listView.setSelection(1);

    }

    public void onCommentPosted(Comment comment) {
        // progressDialog must already have been created by sendComment when a post result arrives;
        // it is dismissed on failures too.
        progressDialog.dismiss();
        if (null != comment) {
            commentInput.setText("");
            commentInput.clearFocus();
            hideKeyboard();
            // Index 1 places the new comment right after the header row at index 0, so the items
            // need at least one entry; on an empty list add(1, ...) throws
            // IndexOutOfBoundsException.
            feedLoader.getItems().add(1, comment);
            onLoadSuccess();
            scrollToTop();
        } 
    }

    private AlertDialog progressDialog = null;

    /**
     * A new dialog is made on every send and shown before the request starts, so onCommentPosted
     * has one to dismiss. Cancelling only closes it: the listener does nothing and the request
     * keeps running.
     */
    private void sendComment() {
        progressDialog = LoadingDialog.createLoadingDialog(getActivity(), R.string.comment_sending);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        progressDialog.show();
        commentPoster.load();
    }

    public String getCommentText() {
        return commentInput.getText().toString();
    }

    /**
     * Positions at or beyond items.size() are ignored. The author is copied field by field with an
     * empty biography and external URL. The activity must implement UserSelectedListener, because
     * the cast runs before the null check.
     */
    public void openUserProfile(int position) {
        if (position < items.size()) {
            User author = items.get(position).user;

            User authorCopy = new User();
            authorCopy.bioGraphy = "";
            authorCopy.fullName = author.fullName;
            authorCopy.userId = author.userId;
            authorCopy.profileUrl = author.profileUrl;
            authorCopy.userName = author.userName;

            authorCopy.externalUrl = "";

            UserSelectedListener listener = (UserSelectedListener) getActivity();
            if (null != listener) {
                listener.onUserSelected(position, authorCopy);
            }
        }
    }

    public void mentionUser(int position) {
        if (position < items.size()) {
            User user = items.get(position).user;
            // Appends to whatever is already typed, with no separator before the at sign. For
            // example, "hi" and user "ann" give "hi@ann " with the caret at 7.
            StringBuffer sb = new StringBuffer().append(getCommentText()).append('@').append(user.userName).append(' ');
            commentInput.setText(sb);
            commentInput.setSelection(sb.length());
        }
    }

    public void copyComment(int position) {
        if (position < items.size()) {
            String comment = items.get(position).text;
            copyToClipboard(comment);
            ToastUtils.showShortRes(getActivity(), R.string.toast_copy_success);
        }
    }

    public void deleteComment(int position) {
        if (position < items.size()) {
            Comment model = items.get(position);
            // The comment id is passed as the pk in decimal.
            showDeleteDialog(getActivity(), getActivity().getLayoutInflater(), mediaId, Long.toString(model.pk), position);
        }
    }

    /**
     * A reply inserts the same mention text as tapping the author name.
     */
    public void replyToComment(int position) {
        mentionUser(position);
    }

    @SuppressLint({ "NewApi", "ServiceCast" })
    @SuppressWarnings("deprecation")
    private void copyToClipboard(String content) {
        // Below API level 11 only the older text clipboard exists; from 11 on, the text is stored
        // as a plain-text clip.
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager cbm = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cbm.setText(content);
        } else {
            android.content.ClipboardManager cbm = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cbm.setPrimaryClip(android.content.ClipData.newPlainText("simple text", content));
        }
    }

    private void collapseAll() {
        if (null != listView) {
            ((com.tjerkw.slideexpandable.library.b_2) listView.getAdapter()).c();
        }
    }

    private void showDeleteDialog(Context context, LayoutInflater inflater, final String mediaId, final String commentId, final int position) {
        if (null != context && null != inflater) {
            AlertDialog dialog = ConfirmDialogs.createConfirmDialog(context, inflater, null, context.getString(R.string.delete_comment), context.getString(android.R.string.yes),
                    context.getString(android.R.string.no), null, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The row is removed locally before the delete request is
                                    // sent, and the request gets no callback, so its outcome is
                                    // not handled here.
                                    removeItem(position);
                                    commentService.deleteComment(mediaId, commentId, session.getCurrentUserId(), null);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                default:
                                    break;
                            }
                        }
                    });
            dialog.show();
        }
    }

    private void removeItem(int position) {
        // Rebuilds the adapter from the whole list, since every position after the removed one
        // shifts down by one.
        if (position < items.size()) {
            items.remove(position);
            ((SingleTypeAdapter) getFeedAdapter().getWrappedAdapter()).setItems(items.toArray());
        }
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every handled view must carry its item position as a numeric String under
        // item_position_key; any other tag type or text throws before the switch.
        int itemPosition = Integer.parseInt((String) v.getTag(R.id.item_position_key));

        switch (id) {
            case R.id.iv_avatar:
                openUserProfile(itemPosition);
                break;

            case R.id.tv_comment_author:
                mentionUser(itemPosition);
                break;

            case R.id.tv_comment_body:
                TextView bodyTv = (TextView) v;
                // Runs only when no text is selected in the body, so selecting text does not
                // toggle the row.
                if (bodyTv.getSelectionStart() == -1 && bodyTv.getSelectionEnd() == -1) {
                    // Converts the data position to a child index among the visible rows with a
                    // one-row offset: item 3 with first visible position 2 gives child 2. Rows
                    // scrolled out of view give null and are skipped.
                    int posInList = (itemPosition + 1) - getListView().getFirstVisiblePosition();
                    View v2 = getListView().getChildAt(posInList);
                    if (v2 != null) {
                        onListItemClick(listView, v2, itemPosition, itemPosition);
                    }
                }
                break;

            case R.id.iv_action_copy:
                copyComment(itemPosition);
                collapseAll();
                break;
            case R.id.iv_action_delete:
                deleteComment(itemPosition);
                collapseAll();
                break;
            case R.id.iv_action_reply:
                replyToComment(itemPosition);
                collapseAll();
                break;

            default:
                break;
        }
    }

    public void refreshAdapter() {
        if (null != getFeedAdapter()) {
            if (null != this.loadMoreFooter && this.feedLoader != null) {
                // The footer shows loading only while the loader reports more pages.
                this.loadMoreFooter.setLoading(this.feedLoader.isHasMore());
            }
            ((SingleTypeAdapter) getFeedAdapter().getWrappedAdapter()).setItems(items.toArray());
        }
    }

}
