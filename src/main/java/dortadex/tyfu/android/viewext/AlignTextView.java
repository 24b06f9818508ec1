/*
 * Draws its own text one character at a time, so every wrapped line except the last line of a
 * paragraph fills the full width. onDraw splits the text at newlines and lets wrapLine break each
 * paragraph greedily and record its final line. It then resizes the view to fit and places each
 * character; setAlign only moves those final lines.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AlignTextView extends TextView {

	private int viewWidth;
	private float lineHeight;
	private List<String> lines = new ArrayList<String>();
	private List<Integer> justifiedLines = new ArrayList<Integer>(); // 每段的最后一行

	private Alignment alignment = Alignment.ALIGN_LEFT;

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		// 初始化参数
		viewWidth = getMeasuredWidth();
		String text = getText().toString();

		// 计算每个文字的高度，取float类型，精较高
		Paint.FontMetrics fm = paint.getFontMetrics();
		Layout apparentLayout = getLayout();
		if (apparentLayout == null) {
			return;
		}
		// The line height is the font's ascent-to-descent span, scaled by the layout's multiplier
		// plus its extra spacing: a span of 40 with multiplier 1.0 and add 6 gives 46.
		lineHeight = fm.descent - fm.ascent;
		lineHeight = lineHeight * apparentLayout.getSpacingMultiplier() + apparentLayout.getSpacingAdd();
		float textSize = getTextSize();

		// 计算首行文字的纵向位置
		float vSpace = lineHeight - textSize;
		float y = textSize;
		// When bit 0x1000 of the gravity is clear, the first baseline moves down by half of the
		// extra line space.
		if((getGravity() & 0x1000) == 0) {
			y += vSpace / 2;
		}
		int left = getPaddingLeft();
		int right = getPaddingRight();
		viewWidth = viewWidth - left - right;
		lines.clear();
		justifiedLines.clear();
		// 按行计算
		String[] paras = text.split("\\n");
		for (String para : paras) {
			// 自动换行算法处理
			wrapLine(paint, para);
		}
		setHeight((int) (lineHeight * lines.size()));

		for (int i = 0; i < lines.size(); ++i) {
			float x = left;
			float y_pos = y + i * lineHeight;
			String str = lines.get(i);
			float spacing = viewWidth - paint.measureText(str);
			// The leftover width is shared among the gaps between characters: a width of 300 with
			// text measuring 280 and 5 characters gives 20 / 4 = 5 px per gap.
			float gap = spacing / (str.length() - 1);
			if (justifiedLines.contains(i)) {
				gap = 0;
				if (alignment == Alignment.ALIGN_CENTER) {
					x += spacing / 2;
				} else if (alignment == Alignment.ALIGN_RIGHT) {
					x += spacing;
				}
			}
			// 逐个绘制字符
			for (int g = 0; g < str.length(); ++g) {
				// Each glyph starts at the measured width of its prefix plus g gaps, so it sits
				// where plain drawing would put it, shifted right by the added spacing.
				float offset = paint.measureText(str.substring(0, g)) + gap
						* g;
				canvas.drawText(str.substring(g, g + 1), offset + x, y_pos,
						paint);
			}
		}
	}

	/**
	 * 设置对齐方式，仅支持左对齐，居中对齐与右对齐.
	 * 
	 * @param align
	 *            对齐方式.
	 */
	public void setAlign(Alignment align) {
		this.alignment = align;
		invalidate();
	}

	public static enum Alignment {
		ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT
	}

	private void wrapLine(Paint paint, String line) {
		if (line.length() == 0) {
			lines.add("\n");
			return;
		}
		StringBuffer sb = new StringBuffer("");
		int start = 0;
		for (int index = 0; index < line.length(); ++index) {
			// Greedy fit: when the character at index would overflow the width, the characters
			// gathered so far become a line and this character starts the next one.
			if (paint.measureText(line.substring(start, index + 1)) > viewWidth) {
				String temp = sb.toString();
				lines.add(temp);

				start = index;
				sb = new StringBuffer("");
			}
			sb.append(line.charAt(index));
		}
		if (sb.length() > 0) {
			lines.add(sb.toString());
		}
		justifiedLines.add(lines.size() - 1);
	}
}
