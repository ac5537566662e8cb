/*
 * Wraps a lock-pattern grid, a small dot indicator and a message line, all inflated from one
 * layout, so a user can draw a new pattern and see it echoed in the indicator. The view registers
 * itself as the grid's pattern listener, updates the indicator in two of the callbacks, and
 * forwards all four callbacks to an optional outer listener set through setOnPatternListener.
 * During construction, XML attributes, when present, recolor the indicator and replace the grid's
 * bitmaps. The message, shake, wrong-mode and reset methods let the caller react to each attempt.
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
import android.widget.TextView;

import group.pals.android.lib.ui.lockpattern.R;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;

import java.util.List;

/**
 * @function 手势设置view
 */
public class CreatePatternView extends FrameLayout implements
		LockPatternView.OnPatternListener {
	private PatternIndicator indicator;
	private LockPatternView lockPattern;
	private TextView messageView;

	/**
	 * Receives every grid callback after this view has handled it; while it is null, the callbacks
	 * only update the indicator.
	 */
	private LockPatternView.OnPatternListener patternListener;

	/**
	 * These change only through matching XML attributes and reach the indicator only inside
	 * applyAttributes, so they are never passed on when no AttributeSet is given.
	 */
	private int normalColor = 0xff000000; // 指示器普通颜色
	private int selectColor = 0xff0000ff; // 指示器选中颜色

	public CreatePatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CreatePatternView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Order matters: the layout must be inflated into this FrameLayout before bindViews can find
	 * its children, and applyAttributes then writes to the bound indicator and grid.
	 */
	public void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.create_pattern_view, this);
		bindViews();
		if (attrs != null) {
			applyAttributes(attrs);
		}

	}

	/**
	 * 绑定控件对象
	 */
	private void bindViews() {
		indicator = (PatternIndicator) findViewById(R.id.indicator);
		lockPattern = (LockPatternView) findViewById(R.id.lock_pattern);
		messageView = (TextView) findViewById(R.id.tv_msg);

		// Registering this view as the grid's listener is what routes every grid callback through
		// the overrides below.
		lockPattern.setOnPatternListener(this);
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
		// Posts to this view's message queue, so the reset runs on the UI thread after delay
		// milliseconds; each call posts its own Runnable, and earlier ones are not cancelled.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				resetPattern();
			}
		}, delay);
	}

	/**
	 * Holds only one listener; a later call replaces the earlier one, and null stops forwarding.
	 */
	public void setOnPatternListener(LockPatternView.OnPatternListener patternListener) {
		this.patternListener = patternListener;
	}

	private void applyAttributes(AttributeSet attrs) {
		Context context = getContext();
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.CreatePattern);
		Resources resources = getResources();

		// A color is read only when its attribute is present, so an absent one keeps the field's
		// current value rather than the getColor fallback.
		if (attributes.hasValue(R.styleable.CreatePattern_indicator_normal_color)) {
			normalColor = attributes.getColor(
					R.styleable.CreatePattern_indicator_normal_color, 0xff000000);
		}

		if (attributes.hasValue(R.styleable.CreatePattern_indicator_select_color)) {
			selectColor = attributes.getColor(
					R.styleable.CreatePattern_indicator_select_color, 0xff0000ff);
		}

		// Called whether or not either color attribute was set, so the indicator always receives
		// the pair once attributes are applied.
		indicator.setColors(normalColor, selectColor);

		// Each present drawable attribute is decoded to a bitmap and handed to the grid; the flag
		// makes b() run once at the end, after all replacements, and not at all when none are set.
		boolean needReStyle = false;
		if (attributes
				.hasValue(R.styleable.CreatePattern_pattern_normal_cell_drawable)) {
			// getResourceId falls back to 0 when the attribute holds no resource reference.
			int normal_cell_id = attributes
					.getResourceId(
							R.styleable.CreatePattern_pattern_normal_cell_drawable,
							0);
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

		// Returns the TypedArray for reuse, so it must come after the last read from attributes.
		attributes.recycle();
	}

	/**
	 * 显示message
	 */
	public void showMessage(String message, int color) {
		messageView.setTextColor(color);
		messageView.setText(message);
	}

	/**
	 * 显示message
	 * 
	 * @param resId
	 *            字符串的id
	 */
	public void showMessageRes(int resId, int color) {
		messageView.setTextColor(color);
		messageView.setText(resId);
	}

	/**
	 * 震动message
	 */
	public void shakeMessage() {
		// Clearing a running animation first lets repeated calls restart the shake from its
		// beginning.
		if (messageView.getAnimation() != null) {
			messageView.clearAnimation();
		}
		messageView.startAnimation(AnimationUtils.loadAnimation(getContext(),
				R.anim.shake));
	}

	/**
	 * Pure pass-through to the outer listener, if one is set.
	 */
	@Override
	public void c() {
		if (patternListener != null) {
			patternListener.c();
		}
	}

	/**
	 * Clears the indicator by passing null, which it draws as all dots unselected, before
	 * forwarding.
	 */
	@Override
	public void d() {
		indicator.setPatternCode(null);
		if (patternListener != null) {
			patternListener.d();
		}
	}

	/**
	 * Converts the reported cells to codes so the indicator mirrors the grid, then forwards the
	 * same list unchanged.
	 */
	@Override
	public void a(List<Cell> pattern) {
		indicator.setPatternCode(toPatternCodes(pattern));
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
		lockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
	}

	/**
	 * 将点代码集合转为整型数组
	 */
	private int[] toPatternCodes(List<Cell> cellList) {
		// Copies, in list order, the value each Cell returns from c(); the indicator uses these as
		// indexes into its nine dots, so each must lie from 0 to 8. An empty list gives an empty
		// array.
		int[] patternCode = new int[cellList.size()];
		int index = 0;
		for (Cell cell : cellList) {
			patternCode[index] = cell.c();
			index++;
		}
		return patternCode;
	}
}
