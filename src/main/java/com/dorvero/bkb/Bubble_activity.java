/*
 * Shows a button that adds floating bubbles through BubbleManager. onCreate binds the button, sets
 * its label and builds the manager with a trash layout. The first bubble is added only from the
 * initialization callback, once the manager reports it is ready, and each button click adds
 * another. Bubbles stick to the screen edge, and their remove and click handlers do nothing.
 * onDestroy recycles the manager.
 */
package com.dorvero.bkb;

import Utils.CommonUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvero.bkb.bubble.BubbleAddListener;
import com.dorvero.bkb.bubble.BubbleLayout;
import com.dorvero.bkb.bubble.BubbleManager;

public class Bubble_activity extends AppCompatActivity {
  @BindView(R.id.add)
  Button add;

  private BubbleManager bubbleManager;
  private Activity activity;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    activity = this;

    add.setText(CommonUtils.getStringOrDefault(activity.getResources().getString(R.string.ADD_BUBBLE), "ADD_BUBBLE"));

    initBubbleManager();
  }

  private void initBubbleManager() {
    // addBubble is called from onInitialized rather than right after initialize(), so the first
    // bubble waits until the manager is ready.
    bubbleManager = new BubbleManager.BubbleManagerBuilder(this).setTrashLayout(R.layout.bubble_trash_layout).setInitializationCallback(new BubbleAddListener() {
      @Override public void onInitialized() {
        addBubble();
      }
    }).build();
    bubbleManager.initialize();
  }

  private void addBubble() {
    // It is inflated with no parent because the layout is handed to the manager instead of being
    // placed in this activity's view.
    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.bubble_layout, null);
    bubbleLayout.setOnBubbleRemoveListener(new BubbleLayout.OnBubbleRemoveListener() {
      @Override public void onBubbleRemoved(BubbleLayout bubble) {
      }
    });
    bubbleLayout.setOnBubbleClickListener(new BubbleLayout.OnBubbleClickListener() {
      @Override public void onBubbleClick(BubbleLayout bubble) {
      }
    });
    bubbleLayout.setShouldStickToWall(true);
    bubbleManager.addBubble(bubbleLayout, 60, 20);
  }

  @OnClick public void onClick() {
    addBubble();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The manager is recycled when the activity is destroyed, which releases the bubbles it
    // manages.
    bubbleManager.recycle();
  }
}
