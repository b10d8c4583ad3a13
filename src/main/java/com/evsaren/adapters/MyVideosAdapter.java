/*
 * Binds a list of Template records to video cards in a RecyclerView, showing each one's date,
 * duration, category, type and status, and choosing which action buttons are shown, hidden or
 * dimmed from its draft status, render status, render type, type and paid flag. Taps on the card
 * and its buttons go to an OnVideoClickListener, which setOnVideoClickListenerNull can clear so
 * that later taps do nothing. Share and download taps record in shareClicks which button started a
 * download for a video id. The host then reports download start, progress, success and failure
 * through the update methods, which mark the Template in the list and call notifyDataSetChanged so
 * that onBindViewHolder redraws progress bars or buttons. setData must be called before the
 * RecyclerView asks for getItemCount, because the list field starts out null.
 */
package com.evsaren.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.interfaces.OnVideoClickListener;
import com.evsaren.models.Template;
import com.evsaren.views.InviterApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holders are reused across rows, so onBindViewHolder first resets the views that earlier binds
 * may have disabled, dimmed, recolored or animated, and only then applies the state of the current
 * row.
 */
public class MyVideosAdapter extends RecyclerView.Adapter<MyVideosAdapter.MyVideosAdapterViewHolder> {
    /**
     * Nullable callback target; every click handler and the share step in updateDownloadDoneStatus
     * check it for null first.
     */
    private OnVideoClickListener onVideoClickListener;
    private Context context;
    private List<Template> videos;
    /**
     * Highest row index that has already started the flashing status animation in the FINAL
     * in-progress branch; it starts at -1 so that row 0 qualifies on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Entries are added by the share and download handlers and are never removed here, so a video
     * remembers its last choice across rebinds; a missing entry means neither button was tapped
     * yet.
     */
    private final Map<Integer, Boolean> shareClicks = new HashMap<>(); // video id -> share (true) or download (false) tapped

    /**
     * The context is used for string and color resources, Glide loads and animation inflation.
     */
    public MyVideosAdapter(Context context, OnVideoClickListener onVideoClickListener) {
        this.context = context;
        this.onVideoClickListener = onVideoClickListener;
    }

    /**
     * Stores the list reference as given and does not notify the RecyclerView, so the caller must
     * trigger a refresh; the update methods later mutate the Template objects inside this same
     * list.
     */
    public void setData(List<Template> videos) {
        this.videos = videos;
    }

    /**
     * After this call, taps fall through the null checks and updateDownloadDoneStatus no longer
     * forwards shares.
     */
    public void setOnVideoClickListenerNull() {
        onVideoClickListener = null;
    }

    /**
     * Fields are filled by ButterKnife from the my_videos_item_view layout when the holder is
     * created.
     */
    public class MyVideosAdapterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layoutThumbnail)
        CardView layoutThumbnail;
        @BindView(R.id.imgThumbNail)
        ImageView imgThumbNail;
        @BindView(R.id.tvTemplateDate)
        TextView tvTemplateDate;
        @BindView(R.id.btnDeleteVideo)
        Button btnDeleteVideo;
        @BindView(R.id.tvDuration)
        TextView tvDuration;
        @BindView(R.id.tvDurationValue)
        TextView tvDurationValue;
        @BindView(R.id.tvCategory)
        TextView tvCategory;
        @BindView(R.id.tvCategoryValue)
        TextView tvCategoryValue;
        @BindView(R.id.tvType)
        TextView tvType;
        @BindView(R.id.tvTypeValue)
        TextView tvTypeValue;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvStatusValue)
        TextView tvStatusValue;
        @BindView(R.id.tvFinalVideoProgressMsg)
        TextView tvFinalVideoProgressMsg;
        @BindView(R.id.btnEdit)
        Button btnEdit;
        @BindView(R.id.btnShare)
        Button btnShare;
        @BindView(R.id.btnDownload)
        Button btnDownload;
        @BindView(R.id.layoutDownloading)
        ConstraintLayout layoutDownloading;
        @BindView(R.id.layoutDownloadVideoShare)
        ConstraintLayout layoutDownloadVideoShare;
        @BindView(R.id.pbDownload)
        ProgressBar pbDownload;
        @BindView(R.id.pbDownloadVideoShare)
        ProgressBar pbDownloadVideoShare;
        @BindView(R.id.btnCreateHdVideo)
        Button btnCreateHdVideo;
        @BindView(R.id.btnCreateHdVideoWithLogo)
        Button btnCreateHdVideoWithLogo;

        MyVideosAdapterViewHolder(View v) {
            super(v);
            // Binding must happen here, before any onBindViewHolder call reads these fields.
            ButterKnife.bind(this, v);
        }
    }

    @NonNull
    @Override
    public MyVideosAdapter.MyVideosAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_videos_item_view, parent, false);
        return new MyVideosAdapter.MyVideosAdapterViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base adapter, which returns RecyclerView.NO_ID, so row ids are not
        // taken from Template ids.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(final MyVideosAdapterViewHolder myVideosAdapterViewHolder, int p) {
        // The holder's adapter position is captured for the share and download handlers and passed
        // to onDownloadVideoClick, so the host can report back through the update methods with the
        // same index; the record itself is read with p.
        final int position = myVideosAdapterViewHolder.getAdapterPosition();
        final Template videoModel = getVideoByPosition(p);

        // A single medium typeface is applied to the labels and buttons listed below on every
        // bind.
        Typeface tfM = CommonHelper.getAppFontMedium();

        myVideosAdapterViewHolder.tvDuration.setTypeface(tfM);
        myVideosAdapterViewHolder.tvDurationValue.setTypeface(tfM);
        myVideosAdapterViewHolder.tvCategory.setTypeface(tfM);
        myVideosAdapterViewHolder.tvCategoryValue.setTypeface(tfM);
        myVideosAdapterViewHolder.tvStatus.setTypeface(tfM);
        myVideosAdapterViewHolder.tvStatusValue.setTypeface(tfM);
        myVideosAdapterViewHolder.btnShare.setTypeface(tfM);
        myVideosAdapterViewHolder.btnDeleteVideo.setTypeface(tfM);
        myVideosAdapterViewHolder.tvTemplateDate.setTypeface(tfM);
        myVideosAdapterViewHolder.tvType.setTypeface(tfM);
        myVideosAdapterViewHolder.tvTypeValue.setTypeface(tfM);
        myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setTypeface(tfM);
        myVideosAdapterViewHolder.btnCreateHdVideo.setTypeface(tfM);
        myVideosAdapterViewHolder.btnCreateHdVideoWithLogo.setTypeface(tfM);

        // The date shown comes from updatedAt, not from a creation timestamp.
        myVideosAdapterViewHolder.tvTemplateDate.setText(CommonHelper.getFormattedTemplateCreatedDate(videoModel.getUpdatedAt()));
        // Nothing later in this method sets the category views back to VISIBLE.
        if (CommonHelper.isBirthdayApp()) {
            myVideosAdapterViewHolder.tvCategory.setVisibility(View.GONE);
            myVideosAdapterViewHolder.tvCategoryValue.setVisibility(View.GONE);
        }

        // Hidden by default on each bind; only some status branches below make it visible again.
        myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setVisibility(View.GONE);
        // A duration of zero or less shows the "na" string instead of a formatted time.
        if (videoModel.getDuration() > 0) {
            myVideosAdapterViewHolder.tvDurationValue.setText(CommonHelper.getFormattedVideoDuration(videoModel.getDuration()));
        } else {
            myVideosAdapterViewHolder.tvDurationValue.setText(context.getResources().getString(R.string.na));
        }
        if (videoModel.getCategoryName() != null && !videoModel.getCategoryName().isEmpty()) {
            // Capitalizes only the first character and leaves the rest unchanged, e.g. "birthday"
            // becomes "Birthday".
            myVideosAdapterViewHolder.tvCategoryValue.setText(videoModel.getCategoryName().substring(0, 1).toUpperCase() + videoModel.getCategoryName().substring(1));
        } else {
            myVideosAdapterViewHolder.tvCategoryValue.setText(context.getResources().getString(R.string.na));
        }
        if (videoModel.getType() != null && !videoModel.getType().isEmpty()) {
            myVideosAdapterViewHolder.tvTypeValue.setText(videoModel.getType().substring(0, 1).toUpperCase() + videoModel.getType().substring(1));
        } else {
            myVideosAdapterViewHolder.tvTypeValue.setText(context.getResources().getString(R.string.na));
        }

        myVideosAdapterViewHolder.tvTypeValue.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        myVideosAdapterViewHolder.tvCategoryValue.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        myVideosAdapterViewHolder.tvStatusValue.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Reset block for reused holders: it hides both HD buttons, restores the download label,
        // re-enables the listed views at full alpha, restores the default status color and stops
        // any running flash.
        myVideosAdapterViewHolder.btnCreateHdVideo.setVisibility(View.GONE);
        myVideosAdapterViewHolder.btnCreateHdVideoWithLogo.setVisibility(View.GONE);
        myVideosAdapterViewHolder.btnDownload.setText(context.getResources().getString(R.string.save_to_gallery));
        for (View view : new View[]{myVideosAdapterViewHolder.btnDownload, myVideosAdapterViewHolder.btnShare, myVideosAdapterViewHolder.btnDeleteVideo, myVideosAdapterViewHolder.btnEdit, myVideosAdapterViewHolder.btnCreateHdVideo, myVideosAdapterViewHolder.btnCreateHdVideoWithLogo, myVideosAdapterViewHolder.layoutThumbnail}) {
            view.setEnabled(true);
            view.setAlpha(1f);
        }
        // Copying tvStatus colors undoes any red or green set on this view during an earlier bind.
        myVideosAdapterViewHolder.tvStatusValue.setTextColor(myVideosAdapterViewHolder.tvStatus.getTextColors());
        myVideosAdapterViewHolder.tvStatusValue.clearAnimation();

        // Thumbnail choice: a stored thumbnail key is resolved to a URL through getS3FileUrl.
        // Otherwise a black background is used when the render type is "ae" or "mlt", the status
        // is SUCCESS or the draft status is not FINAL. For example, a FINAL record with another
        // render type, INPROGRESS status and no thumbnail gets video_thumb. Render type, status
        // and draft status are dereferenced without null checks here and below, so they must be
        // non-null.
        if (videoModel.getThumbnail() != null && !videoModel.getThumbnail().isEmpty()) {
            Glide.with(context).load(CommonHelper.getS3FileUrl(videoModel.getThumbnail())).into(myVideosAdapterViewHolder.imgThumbNail);
        } else if (videoModel.getRenderType().equalsIgnoreCase("ae") || videoModel.getRenderType().equalsIgnoreCase("mlt") || videoModel.getStatus().equalsIgnoreCase("SUCCESS") || !videoModel.getDraftStatus().equalsIgnoreCase("FINAL")) {
            Glide.with(context).load(R.drawable.bg_black).into(myVideosAdapterViewHolder.imgThumbNail);
        } else {
            Glide.with(context).load(R.drawable.video_thumb).into(myVideosAdapterViewHolder.imgThumbNail);
        }

        // A first pass on render status alone. INPROGRESS dims the download, share, delete and
        // thumbnail views; FAILED shows edit and delete. The draft-status branches below may
        // overwrite the label and the visibility.
        if (videoModel.getStatus().equalsIgnoreCase("INPROGRESS")) {
            myVideosAdapterViewHolder.tvStatusValue.setText(context.getResources().getString(R.string.draft));
            disableDownloadViewForInProgress(myVideosAdapterViewHolder);
        } else if (videoModel.getStatus().equalsIgnoreCase("FAILED")) {
            myVideosAdapterViewHolder.tvStatusValue.setText(context.getResources().getString(R.string.draft));
            enableEditButton(myVideosAdapterViewHolder);
        }

        // Draft records stay editable: edit and delete are shown, and share and download are
        // hidden.
        if (videoModel.getDraftStatus().equalsIgnoreCase("DRAFT")) {
            enableEditButton(myVideosAdapterViewHolder);
            // An empty status means the draft was only saved and not rendered.
            if (videoModel.getStatus().isEmpty()) {
                myVideosAdapterViewHolder.tvStatusValue.setText(context.getResources().getString(R.string.status_save));
                myVideosAdapterViewHolder.tvStatusValue.setTextColor(context.getResources().getColor(R.color.green));
                myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setVisibility(View.GONE);
                myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setText(context.getResources().getString(R.string.preview_video_draft_msg));
                myVideosAdapterViewHolder.btnCreateHdVideo.setVisibility(View.GONE);
                myVideosAdapterViewHolder.btnCreateHdVideoWithLogo.setVisibility(View.GONE);
            } else if (videoModel.getStatus().equalsIgnoreCase("INPROGRESS") || videoModel.getStatus().equalsIgnoreCase("STAGING")) {
                // INPROGRESS or STAGING shows a red flashing label, and
                // disableEditViewsForInProgress also shows btnCreateHdVideo disabled at half
                // alpha.
                myVideosAdapterViewHolder.tvStatusValue.setText(context.getResources().getString(R.string.in_progress));
                myVideosAdapterViewHolder.tvStatusValue.setTypeface(CommonHelper.getAppFontBold());
                disableEditViewsForInProgress(myVideosAdapterViewHolder);
                myVideosAdapterViewHolder.tvStatusValue.setTextColor(context.getResources().getColor(R.color.red));
                myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setVisibility(View.VISIBLE);
                myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setText(context.getResources().getString(R.string.preview_video_in_progress_msg));
                // Unlike the FINAL branch, this animation restarts on every bind, with no
                // lastPosition check.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.flash_leave_now);
                myVideosAdapterViewHolder.tvStatusValue.setAnimation(animation);

            } else if (videoModel.getStatus().equalsIgnoreCase("SUCCESS")) {

                myVideosAdapterViewHolder.tvStatusValue.setText(context.getResources().getString(R.string.preview_completed));
                myVideosAdapterViewHolder.tvStatusValue.setTextColor(context.getResources().getColor(R.color.green));
                myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setVisibility(View.VISIBLE);
                myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setText(context.getResources().getString(R.string.preview_video_draft_msg));
                myVideosAdapterViewHolder.btnCreateHdVideo.setVisibility(View.VISIBLE);

            } else if (videoModel.getStatus().equalsIgnoreCase("DRAFT") && !videoModel.getRenderType().equalsIgnoreCase("ae") && !videoModel.getRenderType().equalsIgnoreCase("mlt") && videoModel.getVideo() != null && !videoModel.getVideo().isEmpty()) {
                myVideosAdapterViewHolder.tvStatusValue.setText(context.getResources().getString(R.string.preview_completed));
                myVideosAdapterViewHolder.tvStatusValue.setTextColor(context.getResources().getColor(R.color.green));
                myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setVisibility(View.VISIBLE);
                myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setText(context.getResources().getString(R.string.preview_video_draft_msg));
                myVideosAdapterViewHolder.btnCreateHdVideo.setVisibility(View.VISIBLE);

            }

            // For these render types a "free" draft always gets the HD-with-logo button, whatever
            // its status; in the in-progress case it stays disabled because the earlier loop ran
            // before disableEditViewsForInProgress.
            if (!videoModel.getRenderType().equalsIgnoreCase("ae") && !videoModel.getRenderType().equalsIgnoreCase("mlt")) {
                if (videoModel.getType().equalsIgnoreCase("free")) {
                    myVideosAdapterViewHolder.btnCreateHdVideoWithLogo.setVisibility(View.VISIBLE);
                }
            }

        } else if (videoModel.getDraftStatus().equalsIgnoreCase("FINAL")) {
            // Final records cannot be deleted, so this hides delete even if the first pass showed
            // it. For example, FINAL with FAILED status ends up with edit visible, delete hidden,
            // and share and download gone.
            myVideosAdapterViewHolder.btnDeleteVideo.setVisibility(View.GONE);

            // These statuses, including an empty one, all count as still rendering for a final
            // video.
            if (videoModel.getStatus().equalsIgnoreCase("INPROGRESS") || videoModel.getStatus().isEmpty() || videoModel.getStatus().equalsIgnoreCase("STAGING") || videoModel.getStatus().equalsIgnoreCase("DRAFT")) {
                myVideosAdapterViewHolder.tvStatusValue.setText(context.getResources().getString(R.string.in_progress));
                myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setVisibility(View.VISIBLE);
                myVideosAdapterViewHolder.tvFinalVideoProgressMsg.setText(context.getResources().getString(R.string.final_video_in_progress_msg));
                myVideosAdapterViewHolder.tvStatusValue.setTextColor(context.getResources().getColor(R.color.red));
                // The flash starts only for a row index above any already animated. Rows 0 to 3
                // animate on their first bind, but scrolling back to row 1 (1 is not above 3) does
                // not restart it, and the clearAnimation call above has already stopped any old
                // flash.
                if (p > lastPosition) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.flash_leave_now);
                    myVideosAdapterViewHolder.tvStatusValue.setAnimation(animation);
                    lastPosition = p;
                }
                // Order matters: share and download are first made visible, then disabled and
                // dimmed, so they appear greyed out rather than hidden.
                disableEditAndShareButton(myVideosAdapterViewHolder);
                disableDownloadViewForInProgress(myVideosAdapterViewHolder);
            } else if (videoModel.getStatus().equalsIgnoreCase("FAILED")) {
                // The label shows failed, and download, share, delete and the thumbnail are
                // disabled; edit and the button visibility come from the first-pass FAILED case.
                myVideosAdapterViewHolder.tvStatusValue.setText(context.getResources().getString(R.string.failed));
                disableDownloadViewForInProgress(myVideosAdapterViewHolder);
            } else if (videoModel.getStatus().equalsIgnoreCase("SUCCESS")) {

                myVideosAdapterViewHolder.tvStatusValue.setText(context.getResources().getString(R.string.completed));
                myVideosAdapterViewHolder.tvStatusValue.setTextColor(context.getResources().getColor(R.color.green));
                // Completed final videos show share and download, and hide edit and delete.
                disableEditAndShareButton(myVideosAdapterViewHolder);

                if (!videoModel.getRenderType().equalsIgnoreCase("ae") && !videoModel.getRenderType().equalsIgnoreCase("mlt")) {
                    // Only unpaid "free" videos with these render types get the pay-to-remove-logo
                    // label, with the price formatted for the record's country.
                    if (videoModel.getType().equalsIgnoreCase("free") && !videoModel.isPaid()) {
                        myVideosAdapterViewHolder.btnCreateHdVideo.setText(context.getResources().getString(R.string.pay_remove_logo, CommonHelper.getFormattedPrice(videoModel.getCountry(), "" + videoModel.getPrice())));
                        myVideosAdapterViewHolder.btnCreateHdVideo.setVisibility(View.VISIBLE);
                    }
                }


                String saveFileName = CommonHelper.getFormattedFilePath(CommonHelper.getAppRootDir(), "/Videos", CommonHelper.getVideoFileName(videoModel.getId()));
                // Restores the idle button for the action the user last tapped, by hiding that
                // action's progress layout; the isDownloadStarted check below can hide it again
                // while a download runs.
                if (Boolean.TRUE.equals(shareClicks.get(videoModel.getId()))) {
                    myVideosAdapterViewHolder.layoutDownloadVideoShare.setVisibility(View.GONE);
                    myVideosAdapterViewHolder.btnShare.setVisibility(View.VISIBLE);
                } else if (Boolean.FALSE.equals(shareClicks.get(videoModel.getId()))) {
                    myVideosAdapterViewHolder.layoutDownloading.setVisibility(View.GONE);
                    myVideosAdapterViewHolder.btnDownload.setVisibility(View.VISIBLE);
                }

            }


        }
        // Download state is applied after all status branches, so it overrides their button
        // visibility; a missing shareClicks entry passes null, which hides only the edit button.
        if (videoModel.isDownloadStarted()) {
            enableDownloadProgress(myVideosAdapterViewHolder, shareClicks.get(videoModel.getId()), videoModel.getDownloadPercentage());
        }
        // A finished download hides both progress layouts and shows share and download while
        // hiding edit.
        if (videoModel.isDownloadSuccess()) {
            disableDownloadProgress(myVideosAdapterViewHolder);
            enableShareButton(myVideosAdapterViewHolder);
        }


        // Listeners are replaced on every bind and capture this bind's videoModel, so a reused
        // holder never acts on a previous record.
        myVideosAdapterViewHolder.layoutThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // STAGING and FAILED records ignore card taps; the card may also be disabled
                // above, and a disabled view does not deliver clicks.
                if (onVideoClickListener != null && !videoModel.getStatus().equalsIgnoreCase("STAGING") && !videoModel.getStatus().equalsIgnoreCase("FAILED")) {
                    onVideoClickListener.onVideoClick(videoModel);
                }
            }
        });

        myVideosAdapterViewHolder.btnDeleteVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoClickListener != null) {
                    onVideoClickListener.onDeleteVideoClick(videoModel.getId());
                }
            }
        });

        myVideosAdapterViewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share choice is recorded before the file check, so when the download
                // finishes, updateDownloadDoneStatus knows to share instead of showing the saved
                // message. A missing local file starts a download for the S3 URL of the video; an
                // existing one is shared at once.
                shareClicks.put(videoModel.getId(), true);
                String saveFileName = CommonHelper.getFormattedFilePath(CommonHelper.getAppRootDir(), "/Videos", CommonHelper.getVideoFileName(videoModel.getId()));
                if (!CommonHelper.isFileExists(saveFileName)) {
                    if (onVideoClickListener != null) {
                        onVideoClickListener.onDownloadVideoClick(position, CommonHelper.getS3FileUrl(videoModel.getVideo()), videoModel.getId());
                    }
                } else {
                    if (onVideoClickListener != null) {
                        onVideoClickListener.onShareVideoClick(videoModel);
                    }
                }
            }
        });

        myVideosAdapterViewHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording false makes the finished download show the saved message; if the file
                // already exists, only that message is shown and nothing is downloaded.
                shareClicks.put(videoModel.getId(), false);
                String saveFileName = CommonHelper.getFormattedFilePath(CommonHelper.getAppRootDir(), "/Videos", CommonHelper.getVideoFileName(videoModel.getId()));
                if (!CommonHelper.isFileExists(saveFileName)) {
                    if (onVideoClickListener != null) {
                        onVideoClickListener.onDownloadVideoClick(position, CommonHelper.getS3FileUrl(videoModel.getVideo()), videoModel.getId());
                    }
                } else {
                    CommonHelper.showSuccessMessage(InviterApplication.getInstance().getCurrentActivity(), context.getResources().getString(R.string.saved_video_into_gallery));
                }
            }
        });

        myVideosAdapterViewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoClickListener != null) {
                    onVideoClickListener.onEditClick(videoModel);
                }
            }
        });

        myVideosAdapterViewHolder.btnCreateHdVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoClickListener != null) {
                    // The button disables itself to block repeat taps; the reset loop in the next
                    // bind enables it again.
                    myVideosAdapterViewHolder.btnCreateHdVideo.setEnabled(false);
                    onVideoClickListener.onCreateHdVideoClick(videoModel, false);
                }
            }
        });

        myVideosAdapterViewHolder.btnCreateHdVideoWithLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoClickListener != null) {
                    myVideosAdapterViewHolder.btnCreateHdVideoWithLogo.setEnabled(false);
                    // The second argument is true here and false for the plain HD button.
                    onVideoClickListener.onCreateHdVideoClick(videoModel, true);
                }
            }
        });


    }

    /**
     * The percentage goes to the progress bar of whichever button started the download; a null
     * choice changes nothing but the edit button.
     */
    private void enableDownloadProgress(MyVideosAdapterViewHolder myVideosAdapterViewHolder, Boolean isShareClick, int percentage) {
        myVideosAdapterViewHolder.btnEdit.setVisibility(View.GONE);
        if (Boolean.FALSE.equals(isShareClick)) {
            myVideosAdapterViewHolder.btnDownload.setVisibility(View.GONE);
            myVideosAdapterViewHolder.layoutDownloading.setVisibility(View.VISIBLE);
            myVideosAdapterViewHolder.pbDownload.setProgress(percentage);
        } else if (Boolean.TRUE.equals(isShareClick)) {
            myVideosAdapterViewHolder.btnShare.setVisibility(View.GONE);
            myVideosAdapterViewHolder.layoutDownloadVideoShare.setVisibility(View.VISIBLE);
            myVideosAdapterViewHolder.pbDownloadVideoShare.setProgress(percentage);
        }
    }

    /**
     * Both progress layouts are hidden, whichever one was showing.
     */
    private void disableDownloadProgress(MyVideosAdapterViewHolder myVideosAdapterViewHolder) {
        myVideosAdapterViewHolder.layoutDownloading.setVisibility(View.GONE);
        myVideosAdapterViewHolder.layoutDownloadVideoShare.setVisibility(View.GONE);
    }

    /**
     * Button layout for editable records: edit and delete shown, share and download hidden.
     */
    private void enableEditButton(MyVideosAdapterViewHolder myVideosAdapterViewHolder) {
        myVideosAdapterViewHolder.btnEdit.setVisibility(View.VISIBLE);
        myVideosAdapterViewHolder.btnDeleteVideo.setVisibility(View.VISIBLE);
        myVideosAdapterViewHolder.btnShare.setVisibility(View.GONE);
        myVideosAdapterViewHolder.btnDownload.setVisibility(View.GONE);
    }

    /**
     * Button layout after a successful download: share and download shown, edit hidden, delete
     * left as it was.
     */
    private void enableShareButton(MyVideosAdapterViewHolder myVideosAdapterViewHolder) {
        myVideosAdapterViewHolder.btnEdit.setVisibility(View.GONE);
        myVideosAdapterViewHolder.btnDownload.setVisibility(View.VISIBLE);
        myVideosAdapterViewHolder.btnShare.setVisibility(View.VISIBLE);

    }

    /**
     * Button layout for finished final videos: share and download shown, edit and delete hidden.
     */
    private void disableEditAndShareButton(MyVideosAdapterViewHolder myVideosAdapterViewHolder) {
        myVideosAdapterViewHolder.btnEdit.setVisibility(View.GONE);
        myVideosAdapterViewHolder.btnDeleteVideo.setVisibility(View.GONE);
        myVideosAdapterViewHolder.btnShare.setVisibility(View.VISIBLE);
        myVideosAdapterViewHolder.btnDownload.setVisibility(View.VISIBLE);
    }

    /**
     * Disables the views and dims the three buttons to half alpha; the thumbnail is disabled but
     * keeps full alpha.
     */
    private void disableDownloadViewForInProgress(MyVideosAdapterViewHolder myVideosAdapterViewHolder) {
        myVideosAdapterViewHolder.btnDownload.setEnabled(false);
        myVideosAdapterViewHolder.btnShare.setEnabled(false);
        myVideosAdapterViewHolder.btnDeleteVideo.setEnabled(false);
        myVideosAdapterViewHolder.layoutThumbnail.setEnabled(false);
        myVideosAdapterViewHolder.btnDownload.setAlpha(0.5f);
        myVideosAdapterViewHolder.btnShare.setAlpha(0.5f);
        myVideosAdapterViewHolder.btnDeleteVideo.setAlpha(0.5f);
    }

    /**
     * Besides disabling and dimming the edit, delete and HD views, this forces btnCreateHdVideo
     * visible so the greyed button stays on screen while rendering.
     */
    private void disableEditViewsForInProgress(MyVideosAdapterViewHolder myVideosAdapterViewHolder) {
        myVideosAdapterViewHolder.btnEdit.setEnabled(false);
        myVideosAdapterViewHolder.btnDeleteVideo.setEnabled(false);
        myVideosAdapterViewHolder.layoutThumbnail.setEnabled(false);
        myVideosAdapterViewHolder.btnCreateHdVideo.setEnabled(false);
        myVideosAdapterViewHolder.btnCreateHdVideoWithLogo.setEnabled(false);
        myVideosAdapterViewHolder.btnEdit.setAlpha(0.5f);
        myVideosAdapterViewHolder.btnDeleteVideo.setAlpha(0.5f);
        myVideosAdapterViewHolder.btnCreateHdVideo.setAlpha(0.5f);
        myVideosAdapterViewHolder.btnCreateHdVideoWithLogo.setAlpha(0.5f);

        myVideosAdapterViewHolder.btnCreateHdVideo.setVisibility(View.VISIBLE);
    }

    /**
     * The guard only skips an index equal to the list size, e.g. position 5 in a 5-item list. A
     * start clears the success flag so the bind shows progress instead of the finished buttons.
     */
    public void updateDownloadStartedStatus(int position, boolean started) {
        if (videos.size() == position) {
            return;
        }
        videos.get(position).setDownloadStarted(started);
        videos.get(position).setDownloadSuccess(!started);
        notifyDataSetChanged();
    }

    /**
     * The flags are set as opposites. Then the video is shared if share started the download;
     * otherwise, including when no choice was recorded, the saved message is shown. The rows are
     * redrawn afterwards.
     */
    public void updateDownloadDoneStatus(int position, boolean isSuccess) {
        if (videos.size() == position) {
            return;
        }
        videos.get(position).setDownloadStarted(!isSuccess);
        videos.get(position).setDownloadSuccess(isSuccess);
        if (Boolean.TRUE.equals(shareClicks.get(videos.get(position).getId()))) {
            if (onVideoClickListener != null) {
                onVideoClickListener.onShareVideoClick(videos.get(position));
            }
        } else {
            CommonHelper.showSuccessMessage(InviterApplication.getInstance().getCurrentActivity(), context.getResources().getString(R.string.saved_video_into_gallery));
        }

        notifyDataSetChanged();
    }

    /**
     * With isFailed true, both flags become false, so the next bind shows neither the progress
     * layouts nor the post-download buttons.
     */
    public void updateDownloadFailedStatus(int position, boolean isFailed) {
        if (videos.size() == position) {
            return;
        }
        videos.get(position).setDownloadStarted(!isFailed);
        videos.get(position).setDownloadSuccess(!isFailed);
        notifyDataSetChanged();
    }

    /**
     * The percentage is read back by enableDownloadProgress; each update redraws every row with
     * notifyDataSetChanged.
     */
    public void setDownloadProgressStatus(int position, int downloadPercentage) {
        if (videos.size() == position) {
            return;
        }
        videos.get(position).setDownloadPercentage(downloadPercentage);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Reads the list set by setData, which must have been called first.
        return videos.size();
    }

    /**
     * No bounds check; an out-of-range index makes List.get throw IndexOutOfBoundsException.
     */
    private Template getVideoByPosition(int position) {
        return videos.get(position);
    }
}
