/*
 * Click handler that spins the wheel image. While the activity is active and has chances left, it
 * rotates the wheel from its current rest angle to a new random total of two to three turns. It
 * then hands the finish to SpinAnimationListener.
 */
package app.quiz.handlers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyrinex.earnmoney.quiz.SpinWheelActivity;

public final class SpinButtonListener implements View.OnClickListener {

    public final SpinWheelActivity activity;
    public final ImageView imageView;

    @Override
    public final void onClick(View v) {
        SpinWheelActivity activity = this.activity;
        ImageView imageView = this.imageView;
        if (activity.isActive) {
            if (activity.chances == 0) {
                Toast.makeText(activity, "No chances left",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Because setFillAfter keeps the wheel at its previous end angle, starting from
                // spinCounter % 360 avoids a jump; a previous 820 starts this spin at 100.
                activity.spinIndex = activity.spinCounter % 360;
                // 720 plus 0..359 gives 720 to 1079 degrees, always at least two full turns;
                // SpinAnimationListener reads this value to pick the prize.
                activity.spinCounter = 720 + SpinWheelActivity.random.nextInt(360);
                RotateAnimation rotateAnimation;
                rotateAnimation = new RotateAnimation(activity.spinIndex, activity.spinCounter, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(3000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setAnimationListener(new SpinAnimationListener(activity));
                imageView.startAnimation(rotateAnimation);
            }
        }
    }

    public SpinButtonListener(SpinWheelActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }
}
