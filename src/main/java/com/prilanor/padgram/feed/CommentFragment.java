package com.prilanor.padgram.feed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.lantemex.ImageLoader;
import com.h.display.ImageBuilder;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.CommentListAdapter;
import com.prilanor.padgram.adapter.HeaderFooterListAdapter;
import com.prilanor.padgram.adapter.InstagramTask;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.callback.UserListener;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.ErrorHandler;
import com.prilanor.padgram.util.LinkifyUtils;
import com.prilanor.padgram.util.TimeFormatter;
import com.prilanor.padgram.util.Toasts;
import com.prilanor.padgram.view.ConfirmDialogs;
import com.prilanor.padgram.view.LoadingDialog;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;
import com.http.async.callback.AsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.pritera.Instagram;
import org.pritera.entity.comments.CommentData;
import org.pritera.entity.comments.MediaCommentResponse;
import org.pritera.entity.comments.MediaCommentsFeed;
import org.pritera.entity.common.Caption;
import org.pritera.entity.common.Comments;
import org.pritera.entity.common.FromTagData;
import org.pritera.entity.common.User;

/**
 * Shows the comments of one media item, with its caption as an optional list header, and posts new
 * comments from the input field. The first comments come from the fragment arguments, not from a
 * network load.
 */
public final class CommentFragment extends PagedListFragment<CommentData> implements View.OnClickListener {
    private Comments comments;
    private Caption caption;
    private long mediaUserId;
    private int commentCount;
    private ImageLoader avatarCache;
    private ImageBuilder avatarLoader;
    String mediaId;

    Instagram instagram;

    private InstagramTask commentAdapterListener = null;
    AsyncCallback commentFeedCallback = null;
    EditText commentInput;
    private TextView sendButton;
    private AlertDialog sendingDialog = null;


    /**
     * data must not be null, since onCreate reads its count. snippet may be null, and then no
     * caption header is built.
     */
    public static CommentFragment newInstance(long mediaUserId, String mediaId, Comments data, Caption snippet) {
        CommentFragment f = new CommentFragment();

        Bundle args = new Bundle();
        args.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA", data);
        args.putLong("com.prilanor.padgram.extra.MEDIAFEED_USER", mediaUserId);
        args.putString("com.prilanor.padgram.extra.MEDIAFEED_ID", mediaId);
        if (snippet != null) args.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA2", snippet);
        f.setArguments(args);

        return f;
    }

    /**
     * Does nothing when context or inflater is null. The listener keeps the list position so that
     * row can be removed after the delete.
     */
    private void showDeleteDialog(Context context, LayoutInflater inflater, String mediaId, String commentId, int position) {
        if (context != null && inflater != null) {
            final CommentDeleteListener taskListener = new CommentDeleteListener(this, position, mediaId, commentId);
            final String title = context.getString(R.string.delete_comment);
            final String positive = context.getString(android.R.string.yes);
            final String negative = context.getString(android.R.string.no);
            final AlertDialog dialog = ConfirmDialogs.createConfirmDialog(context, inflater, null, title, positive, negative, null, taskListener);
            dialog.show();
        }
    }

    /**
     * ClipData arrived with API 11, so older releases fall back to the text-only
     * android.text.ClipboardManager.
     */
    @SuppressWarnings("deprecation")
    private void copyToClipboard(String comment) {
        if (Build.VERSION.SDK_INT < 11) {
            android.text.ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            clipboard.setText(comment);
        }
        else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("simple text", comment);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Marks the load as failed before reporting it. The report is skipped once the fragment has no
     * activity.
     */
    private void handleLoadError(Throwable e) {
        onLoadError(e);
        if (hasActivity()) ErrorHandler.handleError(getActivity(), e);
    }

    private void showErrorDialog(Throwable e) {
        if (hasActivity()) ErrorHandler.handleError(getActivity(), e);
    }

    /**
     * Positions at or past the item count are ignored. The inner adapter was built from an array,
     * so the shortened list is pushed to it again.
     */
    final void removeCommentAt(int position) {
        if (position < items.size()) {
            items.remove(position);
            ((SingleTypeAdapter) getAdapter().getAdapter()).setItems(items.toArray());
        }
    }

    private AsyncCallback<MediaCommentResponse> createCommentFeedCallback() {
        return new CommentPostCallback2(this, MediaCommentResponse.class, commentAdapterListener);
    }

    private InstagramTask<CommentData> createCommentAdapterListener() {
        return new CommentPostLoader(this, getActivity(), this);
    }

    final void refreshComments() {
        syncItems();
        onDataLoaded();
    }

    /**
     * Opening this dialog also starts the post, so every send goes through here.
     * commentAdapterListener must already exist, which onViewCreated ensures.
     */
    final void showSendingDialog() {
        sendingDialog = LoadingDialog.createLoadingDialog(getActivity(), R.string.comment_sending);

        sendingDialog.setCancelable(true);
        sendingDialog.setOnCancelListener(new DialogCancelListener2(this));
        sendingDialog.show();

        commentAdapterListener.run();
    }

    private void refreshSlideAdapter() {
        if (listView != null) ((SlideExpandableListAdapter) listView.getAdapter()).c();
    }

    @Override
    protected SingleTypeAdapter<CommentData> createAdapter(List<CommentData> items) {
        return new CommentListAdapter(this, getActivity(), getActivity().getLayoutInflater(), items.toArray(new CommentData[items.size()]), mediaUserId);
    }

    @Override
    protected void loadInitialData() {
        // With eight or fewer comments the arguments already hold them all, so no further page is
        // requested.
        if (commentCount <= 8) {
            loader.setHasMore(false);
        }
        List<CommentData> commentList = comments.getComments();
        // Reverses in place, which also changes the Comments object taken from the arguments, so
        // this must run only once per instance.
        if (commentList != null) Collections.reverse(commentList);
        loader.replaceItems(commentList);
        syncItems();
    }

    /**
     * The data arrive with the arguments, so nothing is fetched when the fragment starts.
     */
    @Override
    protected boolean shouldLoadOnStart() {
        return false;
    }

    /**
     * Builds a User from the comment author alone. Bio and website are not part of the author data
     * and are set empty.
     */
    public void openCommentAuthorProfile(int position) {
        if (position < items.size()) {
            CommentData item = items.get(position);
            final FromTagData author = item.getCommentFrom();
            User user = new User();
            user.setBio("");
            user.setFullName(author.getFullName());
            user.setId(author.getId());
            user.setProfilePictureUrl(author.getProfilePicture());
            user.setUserName(author.getUsername());
            user.setWebsiteUrl("");

            UserListener host = (UserListener) getActivity();
            if (host != null) host.onUserLoaded(position, user);
        }
    }

    /**
     * -1 is Activity.RESULT_OK. Action 5 is the request code the submit listeners give the login
     * prompt, so a successful login goes straight on to sending.
     */
    @Override
    public void onDialogResult(int action, int result, Bundle extras) {
        if (-1 == result) {
            if (5 == action) {
                showSendingDialog();
            }
        }
    }

    @Override
    public void onItemClick(ListView listView, View view, int position, long id) {
        if (this.listView != null) ((SlideExpandableListAdapter) this.listView.getAdapter()).a(view).performClick();
    }

    /**
     * The sending dialog is dismissed for any result. A null comment keeps the typed text in the
     * field so it can be sent again.
     */
    public void onCommentPosted(CommentData comment) {
        sendingDialog.dismiss();
        if (comment != null) {
            commentInput.setText("");
            commentInput.clearFocus();
            hideKeyboard();

            List<CommentData> items = new ArrayList<CommentData>();
            items.add(comment);
            // New comments go to the end of the list, which is why the view then scrolls to the
            // bottom.
            loader.appendItems(items);
            onDataLoaded();
            scrollToBottom();
        }
    }

    /**
     * Wrapping order: the comment adapter sits inside the header/footer adapter, which sits inside
     * the slide-expandable adapter that drives the toggle button and expandable area ids.
     */
    @Override
    protected ListAdapter createListAdapter() {
        SingleTypeAdapter<CommentData> adapter = createAdapter(items);
        HeaderFooterListAdapter<SingleTypeAdapter<CommentData>> wrappedAdapter = new HeaderFooterListAdapter<SingleTypeAdapter<CommentData>>(getListView(), adapter);
        SlideExpandableListAdapter slideAdapter = new SlideExpandableListAdapter(wrappedAdapter, R.id.expandable_toggle_button, R.id.expandable);
        slideAdapter.a(200);
        return slideAdapter;
    }

    public void insertMention(int position) {
        if (position < items.size()) {
            CommentData item = items.get(position);
            final FromTagData author = item.getCommentFrom();
            StringBuffer sb = new StringBuffer();
            sb.append(getCommentText()).append('@').append(author.getUsername()).append(' ');
            commentInput.setText(sb);
            commentInput.setSelection(sb.length());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.comment_content_list;
    }

    public void copyCommentText(int position) {
        if (position < items.size()) {
            CommentData item = items.get(position);
            copyToClipboard(item.getText());
            Toasts.showShortRes(getActivity(), R.string.toast_copy_success);
        }
    }

    @Override
    protected int getItemType() {
        return R.string.comment_load;
    }

    @Override
    protected AsyncCallback<MediaCommentsFeed> createFeedCallback() {
        return new CommentsFeedCallback(this, MediaCommentsFeed.class, loader);
    }

    @Override
    protected PaginatedList<CommentData> createLoader() {
        return new CommentsLoader(this, getActivity(), this);
    }

    public void confirmDeleteComment(int position) {
        if (position < items.size()) {
            CommentData item = items.get(position);
            showDeleteDialog(getActivity(), getActivity().getLayoutInflater(), mediaId, Long.toString(item.getId()), position);
        }
    }

    public void replyToComment(int position) {
        insertMention(position);
    }

    public void hideKeyboard() {
        // The window token is null while the field is not attached. Any failure from the input
        // manager is ignored.
        if (commentInput != null && commentInput.getWindowToken() != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    public void scrollToBottom() {
        listView.setSelection(getAdapter().getCount() - 1);
    }

    public String getCommentText() {
        return commentInput.getText().toString();
    }

    public void openCaptionAuthorProfile() {
        if (caption != null) {
            final FromTagData author = caption.getFrom();
            User user = new User();
            user.setBio("");
            user.setFullName(author.getFullName());
            user.setId(author.getId());
            user.setProfilePictureUrl(author.getProfilePicture());
            user.setUserName(author.getUsername());
            user.setWebsiteUrl("");

            UserListener host = (UserListener) getActivity();
            if (host != null) host.onUserLoaded(0, user);
        }
    }

    public void mentionCaptionAuthor() {
        if (caption != null) {
            final FromTagData author = caption.getFrom();
            StringBuffer sb = new StringBuffer();
            sb.append(getCommentText()).append('@').append(author.getUsername()).append(' ');
            commentInput.setText(sb);
            commentInput.setSelection(sb.length());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setEmptyText(R.string.no_comments);

        // With no caption header and no comments the list would be blank, so the empty view is
        // shown at once.
        if (caption == null && commentCount == 0) {
            hideView(listView);
            showView(emptyView);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Every view wired to this listener needs a numeric string tag. A missing or non-numeric
        // tag throws here.
        final int position = Integer.parseInt((String) view.getTag());

        // the tag 10001 marks the views of the caption header
        switch (id) {
            case R.id.tv_comment_author:
                if (position == 10001) mentionCaptionAuthor();
                else insertMention(position);
                break;
            case R.id.iv_avatar:
                if (position == 10001) openCaptionAuthorProfile();
                else openCommentAuthorProfile(position);
                break;
            case R.id.iv_action_delete:
                confirmDeleteComment(position);
                refreshSlideAdapter();
                break;
            case R.id.iv_action_copy:
                copyCommentText(position);
                refreshSlideAdapter();
                break;
            case R.id.iv_action_reply:
                replyToComment(position);
                refreshSlideAdapter();
                break;
            case R.id.tv_comment_body:
                TextView commentBody = (TextView) view;
                // Any selection in the body, such as one left by touching a link, cancels the row
                // toggle.
                if (commentBody.getSelectionStart() != -1 || commentBody.getSelectionEnd() != -1) break;
                int offset = getListView().getFirstVisiblePosition();
                int pos;
                // The child index is the adapter position minus the first visible position, plus
                // one for the caption header when present. With a caption, position 3 and first
                // visible 2 give child 2.
                if (caption == null) pos = position - offset;
                else pos = position + 1 - offset;
                View chosen = getListView().getChildAt(pos);
                if (chosen != null) onItemClick(listView, chosen, position, position);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Null when newInstance got no caption.
        caption = (Caption) args.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA2");
        comments = (Comments) args.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA");
        mediaUserId = args.getLong("com.prilanor.padgram.extra.MEDIAFEED_USER");
        mediaId = args.getString("com.prilanor.padgram.extra.MEDIAFEED_ID");
        // comments must be present in the arguments, or this throws.
        commentCount = comments.getCount();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);

        instagram = Instagram.getSharedInstagram(getActivity().getApplicationContext());

        if (caption != null) {
            LayoutInflater captionInflater = LayoutInflater.from(getActivity());
            View captionHeader = captionInflater.inflate(R.layout.caption_list_item, null);
            ImageView avatar = (ImageView) captionHeader.findViewById(R.id.iv_avatar);
            TextView author = (TextView) captionHeader.findViewById(R.id.tv_comment_author);
            TextView date = (TextView) captionHeader.findViewById(R.id.tv_comment_date);
            TextView body = (TextView) captionHeader.findViewById(R.id.tv_comment_body);

            avatarCache = PadgramApplication.getImageLoader(getActivity());
            avatarLoader = new ImageBuilder(getActivity(), avatarCache);
            avatarLoader.placeholder(R.drawable.avatar_placeholder_small);
            avatarLoader.loadUrl(avatar, caption.getFrom().getProfilePicture());
            avatar.setClickable(true);
            // 10001 is the tag onClick treats as the caption header.
            avatar.setTag(Integer.toString(10001));
            avatar.setOnClickListener(this);

            author.setText(LinkifyUtils.createNoOpLink(caption.getFrom().getUsername()));
            author.setMovementMethod(LinkMovementMethod.getInstance());
            author.setTag(Integer.toString(10001));
            author.setOnClickListener(this);

            // The created time is in seconds and is turned into milliseconds: "1400000000" becomes
            // 1400000000000. A non-numeric value throws.
            date.setText(TimeFormatter.formatRelativeTime(1000L * Long.parseLong(caption.getCreatedTime())));

            // The caption body gets no tag or click listener, so onClick never receives it.
            body.setText(LinkifyUtils.linkify(caption.getText()));
            body.setMovementMethod(LinkMovementMethod.getInstance());

            getAdapter().addHeader(captionHeader);
        }

        commentInput = (EditText) view.findViewById(R.id.et_comment);
        commentInput.setOnEditorActionListener(new CommentEditorActionListener2(this));
        // The framework will not restore the typed text when the view is recreated.
        commentInput.setSaveEnabled(false);

        sendButton = (TextView) view.findViewById(R.id.btn_comment);
        sendButton.setOnClickListener(new CommentClickListener(this));

        // Must run first, because createCommentFeedCallback hands the current
        // commentAdapterListener to the callback.
        commentAdapterListener = createCommentAdapterListener();
        commentFeedCallback = createCommentFeedCallback();
    }


}
