/*
 * Binds a list of Tape records to list rows, each showing the tape's add time, a play button whose
 * drawable animates during playback, and a delete button that is usually hidden. Clicking play
 * streams the tape's URL through the MediaPlayer held by that Tape. Once the stream is prepared,
 * the tape is marked playing and read and reported to the upSound web service. Playing, read and
 * delete state live on the Tape objects rather than on the views, so every getView call re-applies
 * them to recycled rows. A long press reveals delete and hands the deletion to the context, which
 * must be a RecordsActivity.
 */
package com.prisafen.baidumap.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.activity.RecordsActivity;
import com.prisafen.baidumap.model.Tape;
import com.prisafen.baidumap.net.WebService3;
import com.prisafen.baidumap.util.WebServiceUtils;
import com.prisafen.baidumap.util.WebServiceUtils.WebServiceCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class TapeAdapter extends BaseAdapter {
	private Context context;
	private List<Tape> tapes;

	public TapeAdapter(Context context,List<Tape>tapes){
		this.context=context;
		this.tapes=tapes;
	}
	
	@Override
	public int getCount() {
		return tapes.size();
	}

	@Override
	public Object getItem(int position) {
		return tapes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when a tape is removed from the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a new row is inflated; recycled rows reuse the
		// holder stored in the view's tag.
		if(null==convertView){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_tape, null);
			viewHolder.setImageButton((ImageButton)convertView.findViewById(R.id.play_tape));
			viewHolder.setTextView((TextView)convertView.findViewById(R.id.tape_time));
			viewHolder.setImageButtonDel((ImageButton)convertView.findViewById(R.id.tape_del));
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.getTextView().setText(tapes.get(position).getAddTime());
		final ImageButton imageButton=viewHolder.getImageButton();
		// The play button's drawable must be an AnimationDrawable or this cast fails; the same
		// instance is driven by every listener created below.
		final AnimationDrawable animDrawable=(AnimationDrawable)imageButton.getDrawable();
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ImageView)v).setBackgroundResource(R.drawable.dialog_bg);
				// position is captured when the row is bound, and the Tape is looked up again only
				// when the click happens.
				final Tape tape=tapes.get(position);
				String url="http://"+tape.getUrl();
				MediaPlayer player=tape.getMediaPlayer();
				try {
					// reset puts the tape's player back to idle, so setDataSource works again when
					// the same tape is clicked a second time.
					player.reset();
					player.setDataSource(url);
					// prepareAsync() returns at once; playback starts in onPrepared when the stream
					// is ready.
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
							tape.setPlaying(true);
							tape.setRead(true);
							animDrawable.start();
							//post to webservice
							HashMap<String, String> map=new HashMap<String, String>();
							map.put("id", tape.getId());
							map.put("jm", WebService3.secretStr(new String[]{tape.getId()}));
							// The upSound result is ignored; the call only sends the tape id and
							// the WebService3.secretStr value computed from it under jm.
							WebServiceUtils.callWebService("upSound", map, new WebServiceCallBack() {
								@Override
								public void callBack(SoapObject result) {}
							});
						}
					});
					player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							Toast.makeText(context, "录音播放失败", Toast.LENGTH_SHORT).show();
							// Returning true marks the error as handled, so MediaPlayer does not
							// go on to call the completion listener.
							return true;
						}
					});
					player.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(context, "录音播放失败", Toast.LENGTH_SHORT).show();
				}
				// On completion the animation returns to frame 0 and the tape is cleared as
				// playing; the catch covers a tape removed from the list since this row was bound.
				player.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						animDrawable.selectDrawable(0);
						animDrawable.stop();
						try {
							tapes.get(position).setPlaying(false);
						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		imageButton.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// This assumes the delete button is the third child of the play button's parent
				// LinearLayout.
				ImageButton btnDel=(ImageButton)(((LinearLayout)(((ImageButton)v).getParent())).getChildAt(2));
				btnDel.setVisibility(View.VISIBLE);
				((RecordsActivity)context).showCancel();
				btnDel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						JSONArray array=new JSONArray();
						JSONObject idobj=new JSONObject();
						try {
							// Wraps the single id as {"datas":[{"id":...}]} and passes it with the
							// row position to the activity, which performs the deletion.
							idobj.put("id", tapes.get(position).getId());
							array.put(idobj);
							JSONObject obj=new JSONObject();
							obj.put("datas", array);
							String ids=obj.toString();
							((RecordsActivity)context).deleteTape(ids,position);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				return true;
			}
		});
		// Because rows are recycled, the background, delete visibility and animation are reset
		// from the Tape's flags on every bind.
		Tape tape=tapes.get(position);
		if (tape.isRead()) {
			imageButton.setBackgroundResource(R.drawable.dialog_bg);
		} else {
			imageButton.setBackgroundResource(R.drawable.unread_dialog);
		}
		final ImageButton btnDel=viewHolder.getImageButtonDel();
		if (tape.isDel()) {
			btnDel.setVisibility(View.VISIBLE);
		} else {
			btnDel.setVisibility(View.GONE);
		}
		if (tape.isPlaying()) {
			animDrawable.start();
			// Re-attaches the completion listener so the animation in this possibly recycled row
			// stops when the still-playing tape ends.
			tape.getMediaPlayer().setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					animDrawable.selectDrawable(0);
					animDrawable.stop();
					try {
						tapes.get(position).setPlaying(false);
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			animDrawable.selectDrawable(0);
			animDrawable.stop();
		}
		return convertView;
	}
	
	
	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder{
		private ImageButton imageButtonDel;
		private ImageButton imageButton;
		private TextView textView;
		public ImageButton getImageButtonDel() {
			return imageButtonDel;
		}
		public void setImageButtonDel(ImageButton imageButtonDel) {
			this.imageButtonDel = imageButtonDel;
		}
		public ImageButton getImageButton() {
			return imageButton;
		}
		public void setImageButton(ImageButton imageButton) {
			this.imageButton = imageButton;
		}
		public TextView getTextView() {
			return textView;
		}
		public void setTextView(TextView textView) {
			this.textView = textView;
		}
	}
}
