/*
 * Decides whether a speed that drops by przyspieszenie1 each step covers the gap between angle and
 * desiredAngle before it stops.
 */
package pl.evvinex.UIEngine.animations.ready;

public class JDInterpolation {

	float speed;
	float angle;
	float desiredAngle;
	float przyspieszenie1 = 1;
	/**
	 * For example, with speed 3, step 1 and gap 2.5, the distance travelled is 2 and then 3, which
	 * exceeds 2.5, so the result is true. A speed strictly between 0 and the step is set to zero,
	 * which ends the loop with false.
	 */
	public boolean usuwajac()
	{
		float angle1 = angle;
		float angle2 = desiredAngle;
		float speed = this.speed;
		float distance = Math.abs(angle2 - angle1);
		speed = Math.abs(speed);
		float travelled = 0;
		while (true)
		{
			if (speed != 0)
			{
				if (!(speed < przyspieszenie1 && speed > 0))
				{
					speed -= przyspieszenie1;
					travelled += speed;
					if (travelled > distance)
					{
						return true;
					}
				} else speed = 0;
			} else break;
		}
		return false;
	}
	public void update()
	{
	}
}
