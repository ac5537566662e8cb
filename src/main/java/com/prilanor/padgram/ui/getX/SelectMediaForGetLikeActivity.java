/*
 * Lets the user pick a post from the current user's feed and then opens GetLikeActivity for it.
 * onCreate adds a SelectMediaFragment whose data comes from a MediaListPresenter built here. Both
 * of its page loads fetch the current user's feed with sourceTag as the paging cursor, and store
 * the reply's next max id back into sourceTag. Each reply's items are converted to GetXMedia and
 * appended, and the moreAvailable flag tells the list whether more pages exist. Failures are
 * reported to the fragment and also shown through ErrorHandler.
 */
package com.prilanor.padgram.ui.getX;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFeeds;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ui.ToolbarActivity;
import com.prilanor.padgram.util.ErrorHandler;
import com.tornedex.getxuicomponent.fragment.SelectMediaFragment;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.MediaListPresenter;

import java.util.ArrayList;

public class SelectMediaForGetLikeActivity extends ToolbarActivity implements SelectMediaFragment.OnMediaSelectListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_media);
        setTitle(R.string.title_gl);

        SelectMediaFragment fragment = new SelectMediaFragment();
        // The presenter and listener are set before the fragment is added, so they are in place
        // when it starts loading.
        fragment.setRepository(createCallback());
        fragment.setOnMediaSelectListener(this);

        // Places the fragment into the container view of activity_select_media.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.subclass_layout_container, fragment)
                .commit();
    }


    private MediaListPresenter createCallback() {
        return new MediaListPresenter() {
            @Override
            public void loadFirstPage() {
                // Uses the current value of sourceTag as the cursor.
                InstagramApi2.getInstance().getUserFeed(SessionManager.getInstance().getCurrentUserId(), sourceTag,
                        new ApiCallback<ResponseFeeds>() {
                            @Override
                            public void onSuccess(ResponseFeeds result, ApiRequest request) {
                                // Stores the reply's cursor so the next page request continues
                                // after these items.
                                sourceTag = result.nextMaxId;
                                ArrayList<GetXMedia> media = convertMedia(result.items);
                                // Appends the converted items and passes the flag that says
                                // whether another page exists.
                                appendMedias(media, result.moreAvailable);

                            }

                            @Override
                            public void onFailure(Error errorResult, ApiRequest request) {
                                onAppendFailed(errorResult.message);

                                // Also surfaces the error to the user, in addition to the
                                // fragment's own handling.
                                ErrorHandler.showError(mContext, errorResult);
                            }
                        });
            }

            @Override
            public void loadNextPage() {
                // Requests with sourceTag as the cursor and appends the result to the shown list.
                // sourceTag is set from the reply.
                InstagramApi2.getInstance().getUserFeed(SessionManager.getInstance().getCurrentUserId(), sourceTag,
                        new ApiCallback<ResponseFeeds>() {
                            @Override
                            public void onSuccess(ResponseFeeds result, ApiRequest request) {
                                sourceTag = result.nextMaxId;
                                ArrayList<GetXMedia> media = convertMedia(result.items);
                                // The moreAvailable flag lets the list decide whether to call
                                // loadNextPage again.
                                appendMedias(media, result.moreAvailable);
                            }

                            @Override
                            public void onFailure(Error errorResult, ApiRequest request) {
                                // The fragment is told the load failed, and then the error is
                                // shown.
                                onLoadFailed(errorResult.message);

                                ErrorHandler.showError(mContext, errorResult);
                            }
                        });
            }
        };
    }

    /**
     * A null list yields an empty result. Otherwise each item is mapped in order, and the source
     * list is emptied afterwards, so the reply's items list is left empty.
     */
    private ArrayList<GetXMedia> convertMedia(ArrayList<Media> medias) {
        ArrayList<GetXMedia> result = new ArrayList<>();

        if (medias != null) {
            for (Media media : medias) {
                GetXMedia getXMedia = toGetXMedia(media);
                result.add(getXMedia);
            }

            medias.clear();
        }

        return result;
    }

    /**
     * Copies identifier, counts, code and type, then the high, low and thumbnail image URLs, in
     * the order the GetXMedia constructor takes them.
     */
    private GetXMedia toGetXMedia(Media media) {
        return new GetXMedia(
                media.identifier,
                media.viewCount,
                media.likeCount,
                media.code,
                media.mediaType,
                media.imageVersions2.getHighResolutionPhoto().url,
                media.imageVersions2.getLowResolutionPhoto().url,
                media.imageVersions2.getThumbnailResolutionPhoto().url);
    }

    @Override
    public void onMediaSelected(GetXMedia media) {
        // Hands the chosen item to GetLikeActivity, which carries it in its start intent.
        GetLikeActivity.start(mContext, media);
    }

    /**
     * Needs no extras; the media list is loaded after the activity starts.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SelectMediaForGetLikeActivity.class);
        context.startActivity(intent);
    }
}
