/*
 * Wraps a lock-pattern grid, an avatar image and a message line, inflated from one layout, for
 * entering a pattern to unlock. It registers itself as the grid's listener and forwards all four
 * callbacks unchanged to an optional outer listener, which can answer with showMessageRes,
 * shakeMessage, showWrongPattern and the reset methods. During construction, drawable attributes
 * from the CreatePattern styleable can replace the grid's bitmaps. There is no indicator here, and
 * no color attribute is read.
 */
package com.cysarix.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import group.pals.android.lib.ui.lockpattern.R;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;

import java.util.List;

/**
 * @function 手势解锁view
 */
public class PatternUnlockView extends FrameLayout implements
		LockPatternView.OnPatternListener {
	private ImageView avatarView;
	private LockPatternView lockPattern;
	private TextView messageView;

	/**
	 * Single outer listener; while it is null, every grid callback stops at this view.
	 */
	private LockPatternView.OnPatternListener patternListener;

	public PatternUnlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PatternUnlockView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Inflation must precede bindViews, which must precede applyAttributes, since each step uses
	 * the views the previous one made available.
	 */
	public void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context)
				.inflate(R.layout.pattern_unlock_view, this);
		bindViews();
		if (attrs != null) {
			applyAttributes(attrs);
		}

	}

	/**
	 * 绑定控件对象
	 */
	private void bindViews() {
		avatarView = (ImageView) findViewById(R.id.iv_logo);
		lockPattern = (LockPatternView) findViewById(R.id.lock_pattern);
		messageView = (TextView) findViewById(R.id.tv_msg);

		lockPattern.setOnPatternListener(this);
		// Passing false turns off tactile feedback on this view's grid.
		lockPattern.setTactileFeedbackEnabled(false);
	}

	/**
	 * 清空手势内容
	 */
	public void resetPattern() {
		lockPattern.a();
	}

	/**
	 * 清空手势内容
	 * 
	 * @param delay
	 *            延时毫秒数
	 */
	public void resetPatternDelayed(int delay) {
		// Each call queues its own Runnable for the UI thread; pending resets are not cancelled
		// when another is posted.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				resetPattern();
			}
		}, delay);
	}

	public void setOnPatternListener(LockPatternView.OnPatternListener patternListener) {
		this.patternListener = patternListener;
	}

	private void applyAttributes(AttributeSet attrs) {
		Context context = getContext();
		// Reads the same CreatePattern styleable as the creation view, so the same drawable
		// attribute names apply here; its color attributes are not read.
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.CreatePattern);
		Resources resources = getResources();

		// b() runs once after all present drawables are set and is skipped when none are.
		boolean needReStyle = false;
		if (attributes
				.hasValue(R.styleable.CreatePattern_pattern_normal_cell_drawable)) {
			int normal_cell_id = attributes
					.getResourceId(
							R.styleable.CreatePattern_pattern_normal_cell_drawable,
							0);
			// decodeResource turns the referenced resource into a bitmap before the grid receives
			// it.
			lockPattern.setBitmapCircleDefault(BitmapFactory.decodeResource(
					resources, normal_cell_id));
			needReStyle = true;
		}

		if (attributes
				.hasValue(R.styleable.CreatePattern_pattern_select_cell_drawalbe)) {
			int select_cell_id = attributes
					.getResourceId(
							R.styleable.CreatePattern_pattern_select_cell_drawalbe, 0);
			lockPattern.setBitmapCircleGreen(BitmapFactory.decodeResource(
					resources, select_cell_id));
			needReStyle = true;
		}

		if (attributes
				.hasValue(R.styleable.CreatePattern_pattern_wrong_cell_drawable)) {
			int wrong_cell_id = attributes
					.getResourceId(
							R.styleable.CreatePattern_pattern_wrong_cell_drawable, 0);
			lockPattern.setBitmapCircleRed(BitmapFactory.decodeResource(
					resources, wrong_cell_id));
			needReStyle = true;
		}

		if (attributes
				.hasValue(R.styleable.CreatePattern_pattern_btn_normal_drawable)) {
			int btn_normal_id = attributes
					.getResourceId(
							R.styleable.CreatePattern_pattern_btn_normal_drawable, 0);
			lockPattern.setBitmapBtnDefault(BitmapFactory.decodeResource(
					resources, btn_normal_id));
			needReStyle = true;
		}

		if (attributes
				.hasValue(R.styleable.CreatePattern_pattern_btn_touched_drawable)) {
			int btn_touched_id = attributes
					.getResourceId(
							R.styleable.CreatePattern_pattern_btn_touched_drawable, 0);
			lockPattern.setBitmapBtnTouch(BitmapFactory.decodeResource(
					resources, btn_touched_id));
			needReStyle = true;
		}

		if (needReStyle) {
			lockPattern.b();
		}

		// Must follow the last read from attributes, after which the array may be reused.
		attributes.recycle();
	}

	/**
	 * 显示message
	 * 
	 * @param resId
	 *            字符串的id
	 */
	public void showMessageRes(int resId, int color) {
		// Text is set before color here; either order gives the same end state.
		messageView.setText(resId);
		messageView.setTextColor(color);
	}

	/**
	 * 震动message
	 */
	public void shakeMessage() {
		// Clearing first makes a second shake during a running one restart from the start.
		if (messageView.getAnimation() != null) {
			messageView.clearAnimation();
		}
		messageView.startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.shake));
	}

	/**
	 * All four overrides forward unchanged, so the outer listener sees exactly what the grid
	 * reports.
	 */
	@Override
	public void c() {
		if (patternListener != null) {
			patternListener.c();
		}
	}

	@Override
	public void d() {
		if (patternListener != null) {
			patternListener.d();
		}
	}

	@Override
	public void a(List<Cell> pattern) {
		if (patternListener != null) {
			patternListener.a(pattern);
		}
	}

	@Override
	public void b(List<Cell> pattern) {
		if (patternListener != null) {
			patternListener.b(pattern);
		}
	}

	/**
	 * 显示为错误的手势组合
	 */
	public void showWrongPattern() {
		// Only changes the grid's display mode; the message line is left to showMessageRes and
		// shakeMessage.
		lockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
	}

	/**
	 * 获取用户头像view进行自定义一些操作
	 */
	public ImageView getUserAvatarView() {
		// Returns the inflated ImageView itself, so changes the caller makes to it appear directly
		// in this view.
		return avatarView;
	}
}
