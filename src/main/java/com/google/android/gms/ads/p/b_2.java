/*
 * A ViewGroup that forwards its listener, ad size and ad unit id to the held ts object and lays
 * out only its first child, centered. When that child is absent or gone, measuring sizes the view
 * from getAdSize instead, with adSize.b giving the width and adSize.a the height for the context.
 * Both paths then clamp to the suggested minimum and resolve against the parent's measure specs.
 */
package com.google.android.gms.ads.p;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.d;
import com.google.android.gms.internal.ts;
import com.google.android.gms.internal.v60;
import com.google.android.gms.internal.w9;

@v60
public final class b_2
  extends ViewGroup
{
  private ts a;

  public final com.google.android.gms.ads.a_2 getAdListener()
  {
    return a.b();
  }

  public final d getAdSize()
  {
    return a.c();
  }

  public final String getAdUnitId()
  {
    return a.e();
  }

  /**
   * Centers the first child, e.g. a 400 px wide view with a 320 px child places it at left 40.
   * A gone child is not laid out.
   */
  @Override
  protected final void onLayout(boolean changed, int leftpos, int toppos, int rightpos, int bottompos)
  {
    View view = getChildAt(0);
    if ((view != null) && (view.getVisibility() != View.GONE))
    {
      int width = view.getMeasuredWidth();
      int height = view.getMeasuredHeight();
      // Offsets are relative to this view because layout takes coordinates in the parent's space;
      // a child larger than the view gets a negative offset and overhangs both sides equally.
      int left = (rightpos - leftpos - width) / 2;
      int top = (bottompos - toppos - height) / 2;
      view.layout(left, top, width + left, height + top);
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = 0;
    View view = getChildAt(0);
    int height;
    if ((view != null) && (view.getVisibility() != View.GONE))
    {
      measureChild(view, widthMeasureSpec, heightMeasureSpec);
      width = view.getMeasuredWidth();
      height = view.getMeasuredHeight();
    }
    else
    {
      // Without a visible child, size the view from the ad size
      d adSize = null;
      // getAdSize goes through a, so a NullPointerException there is caught and logged, and
      // measuring continues with no size.
      try
      {
        adSize = getAdSize();
      }
      catch (NullPointerException e)
      {
        w9.b("Unable to retrieve ad size.", e);
      }
      if (adSize != null)
      {
        Context context = getContext();
        width = adSize.b(context);
        height = adSize.a(context);
      }
      else
      {
        // width keeps its initial 0, so without a size the view falls back to the suggested
        // minimum.
        height = 0;
      }
    }
    int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
    int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
    // resolveSize keeps the desired size when unspecified, caps it under AT_MOST and takes the
    // spec size under EXACTLY; e.g. desired 320 with AT_MOST 300 gives 300.
    setMeasuredDimension(View.resolveSize(measuredWidth, widthMeasureSpec), View.resolveSize(measuredHeight, heightMeasureSpec));
  }

  public final void setAdListener(com.google.android.gms.ads.a_2 listener)
  {
    a.a(listener);
  }

  public final void setAdSize(d adSize)
  {
    // The single size is wrapped in a one-element array before being handed on.
    a.a(new d[] { adSize });
  }

  public final void setAdUnitId(String paramString)
  {
    a.a(paramString);
  }

  protected b_2()
  {
    super(null);
  }
}
