package board.view;

import java.awt.Image;
import java.awt.Point;

/**
 * This object represents the moving image of checker, moving from one
 * place on the board to another.
 */
public final class MoveAnimation
{
	private double speed;
	private double acceleration;
	private double velocity;
	private double lateralSpeed;
	private double initialVelocity;
	private double turnDistance;
	private double elapsed;
	private double duration;
	private double apexTime;

	private int width;
	private int height;
	private int owner;
	private int mode;
	private int bounceLimit;

	private int startX,  startY,  endX,  endY;
	private int nextX,  nextY;
	private int currentX,  currentY;

	/**
	 * Progress: 0 not started, 1 in progress, 2 completed.
	 */
	private int state;

	private Image image;

	private String matchId;
	private String whiteName;
	private String blackName;
	private int side;
	private int[] board;
	private int moveCount;
	private int cubeOffers;

	/*
	 * MODES
	 *
	 * 0	-	accelerated path through the board's middle line (y = 165).
	 * 1-3	-	constant speed, duration scaled by the speed.
	 * 4	-	no moving parts; the duration is the given value (a timer).
	 * 5-6	-	no moving parts, no duration.
	 * 8	-	data only, used by the String constructor.
	 */
	public MoveAnimation(int owner, Point start, Point end, double speed, int mode, Image image, int width, int height)
	{
		// A non-positive speed falls back to 0.001324, the speed at which modes 1 to 3 last 755
		// time units. A speed of zero would divide by zero, and a negative one would give NaN from
		// the square root.
		this.speed = (speed > 0 ? speed : 0.001324);
		initialize(owner, start.x, start.y, end.x, end.y, mode, image, width, height);
	}

	/**
	 * Timer: the speed argument is the wait time. The image field is still null here, so the timer
	 * carries no image.
	 */
	public MoveAnimation(double speed)
	{
		this.speed = speed;
		initialize(0,0,0,0,0,4, image,0,0);
	}

	public MoveAnimation(String matchId, String whiteName, String blackName, int side, int[] board, int moveCount, int cubeOffers)
	{
		// Mode 8 matches no branch in initialize, so duration and all motion values stay 0.
		initialize(0,0,0,0,0,8, image,0,0);
		this.matchId = matchId;
		this.whiteName = whiteName;
		this.blackName = blackName;
		this.side = side;
		this.board = board;
		this.moveCount = moveCount;
		this.cubeOffers = cubeOffers;
	}

	private void initialize(int owner, int startX, int startY, int endX, int endY,int mode, Image image, int width, int height)
	{
		state = 0;
		this.width = width;
		this.height = height;
		this.image = image;
		this.startX = startX;
		this.startY = startY;
		nextX = startX;
		nextY = startY;
		currentX = startX;
		currentY = startY;
		this.endX = endX;
		this.endY = endY;
		this.mode = mode;

		elapsed = 0.0;
		turnDistance = 0.0;
		bounceLimit = -1;

		this.owner = owner;

		// The checker slows down as it approaches the board's middle line
		// (y = 165) and speeds up again after crossing it.
		if (mode == 0)
		{
			// The acceleration points away from the middle line, so the
			// checker decelerates on its way there.
			if (startY > 165)
				acceleration = 1.0*speed;
			else
				acceleration = -1.0*speed;

			// Time required to reach apex or lowest point.
			apexTime = Math.sqrt(2.0*Math.abs((startY - 165)/(acceleration)));
			// This is the time to reach the middle line plus the time from it to endY. With startY
			// 265, endY 65 and speed 0.001324, apexTime = sqrt(200/0.001324) ≈ 388.7, and duration
			// ≈ 777.3.
			duration = apexTime + Math.sqrt(2.0*Math.abs((endY-165)/acceleration));

			lateralSpeed = 0;

			// This makes the vertical speed zero at apexTime, when y reaches 165; for startY 265
			// it is about -0.515 per time unit. Without a crossing, the single parabola in update
			// then carries y back to endY on the same side.
			initialVelocity = -Math.sqrt(2.0*Math.abs((startY-165)/(acceleration)))*acceleration;
			velocity = ((endX-startX)/duration);

			// Determine whether or not the path crosses the middle line.
			if((startY-165)*(endY - 165) < 0)
			{
				// Reflect at the edge (x = 48 or x = 391) nearest to the destination.
				if ((Math.abs(endX-48)) > (Math.abs(endX-391)))
				{
					bounceLimit = 391;
					// The speed covers the distance to the edge plus the distance back to endX.
					// For example, startX 300 and endX 350 give 91 + 41 = 132 over the duration.
					// turnDistance is the time at which the edge is reached.
					velocity = ((391 - endX + 391 - startX)/duration);
					turnDistance = (391 - startX)/velocity;
				}
				else
				{
					bounceLimit = 48;
					velocity = ((48 - endX + 48 - startX)/duration);
					turnDistance = (48 - startX)/velocity;
				}
			} else
				velocity = ((endX-startX)/duration);
		}
		else if (mode == 1)
		{
			// 755 time units at the default speed, scaled by the speed.
			duration = 755.0*Math.sqrt(0.001324/speed);
			acceleration = 0;
			lateralSpeed = 0;
			velocity = ((endX - startX)/duration);
			initialVelocity = ((endY - startY)/duration);
		}
		else if (mode == 2)
		{
			duration = 755.0*Math.sqrt(0.001324/speed);
			acceleration = 0;
			lateralSpeed = 0;
			velocity = ((endX - startX)/duration);
			initialVelocity = ((endY - startY)/duration);
		}
		else if (mode == 3)
		{
			duration = 755.0*Math.sqrt(0.001324/speed);
			acceleration = 0;
			lateralSpeed = 0;
			velocity = ((endX - startX)/duration);
			initialVelocity = ((endY - startY)/duration);
		}
		else if (mode == 4)
		{
			// speed = duration = wait time- it's a timer.
			duration = speed;
			acceleration = 0;
			lateralSpeed = 0;
			velocity = 0;
			initialVelocity = 0;
		}
		else if (mode == 5)
		{
			duration = 0;
			acceleration = 0;
			lateralSpeed = 0;
			velocity = 0;
			initialVelocity = 0;
		}
		else if (mode == 6)
		{
			duration = 0;
			acceleration = 0;
			lateralSpeed = 0;
			velocity = 0;
			initialVelocity = 0;
		}
	}

	public final int getOwner()
	{
		return owner;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	/**
	 * @param e Start time of this animation.
	 */
	public final void setElapsed(double e)
	{
		elapsed = e;
	}

	/**
	 * @return Start time of this animation.
	 */
	public final double getElapsed()
	{
		return elapsed;
	}

	/**
	 * @return End time of this animation.
	 */
	public final double getEndTime()
	{
		return elapsed + duration;
	}

	public final double getMode()
	{
		return mode;
	}

	/**
	 * Motion != STOP.
	 */
	public final boolean isMoving()
	{
		if (currentX == nextX && currentY == nextY)
			return false;
		else
			return true;
	}

	public final Image getImage()
	{
		return image;
	}

    public final int getCurrentX()
    {
		return currentX;
	}

	public final int getCurrentY()
	{
		return currentY;
	}

	public final String getMatchId()
	{
		return matchId;
	}

	public final String getWhiteName()
	{
		return whiteName;
	}

	public final String getBlackName()
	{
		return blackName;
	}

	public final int getSide()
	{
		return side;
	}

	public final int[] getBoard()
	{
		return board;
	}

	public final int getMoveCount()
	{
		return moveCount;
	}

	public final int getCubeOffers()
	{
		return cubeOffers;
	}

    public final double getDuration()
    {
		return duration;
	}

	public final int getState()
	{
		return state;
	}

	/**
	 * Determines the next state of the checker- when it's supposed
	 * to be drawn, why it's being drawn, and where it goes when.
	 *
	 * @param t Current time.
	 * @return	State Code:	<ol start=0>
	 *	<li> This animation has not begun yet.
	 *	<li> This animation is in progress.
	 *	<li> This animation has completed.
	 *  <li> This animation has completed without having been in progress.
	 * 	<li> This animation has just begun.
	 *  </ol>
	 */
	public final int update(int t)
	{
		int rValue;

		// The previous target becomes the current position first, so isMoving compares the last
		// two computed positions.
		currentX = nextX;
		currentY = nextY;

		// The comparison is strict, so at exactly elapsed + duration the animation is still in
		// progress. A zero-duration animation (modes 5 and 6) completes on the first update after
		// its start time.
		if ((t - elapsed) > duration)
		{
			// This animation is completed.
			if (state == 0)
			{
				// This animation completes just this time.
				state = 2;
				rValue = 3;
			}
			else
			{
				if (state == 1)
				{
					// This animation completes just this time.
					state = 2;
				}

				// This animation is completed.
				rValue = 2;
			}
			// Once finished, the position snaps to the exact end point, discarding truncation from
			// the formulas.
			nextX = endX;
			nextY = endY;
		}
		else if ((t - elapsed) <= 0.0)
		{
			// This animation isn't ready to begin.
			nextX = startX;
			nextY = startY;
			rValue = 0;
		}
		else
		{
			if (state == 0)
			{
				// This animation is just beginning.
				rValue = 4;
			}
			else
			{
				// This animation is in progress.
				rValue = 1;
			}
			// This is set after the return code is chosen, so 4 is returned only on the first
			// in-progress update.
			state = 1;

			// Determine whether or not the path crosses the middle line.
			if (bounceLimit != -1)
			{
				// Past the turn point, the x position is reflected at the edge.
				if((t - elapsed) > (turnDistance))
				{
					// Past the edge, the straight-line x is mirrored about bounceLimit, so the
					// checker travels back toward endX.
					nextX =
						(2*bounceLimit -
						(int)(velocity*(t - elapsed) +
						(lateralSpeed*(t - elapsed)*(t - elapsed))/2.0 + startX));
				}
				else
				{
					nextX =
						(int)(velocity*(t - elapsed) +
						(lateralSpeed*(t - elapsed)*(t - elapsed))/2.0 + startX);
				}

				if((t - elapsed) > (apexTime))
				{
					nextY =
						(int)(-acceleration*((t - elapsed) - apexTime)*((t - elapsed) - apexTime)/(2.0)  + 165.0);
				}
				else
				{
					nextY =
						(int)(acceleration*(t - elapsed)*(t - elapsed)/(2.0) + initialVelocity*(t - elapsed) + startY);
				}
			}
			else
			{
				nextX =
					(int)(velocity*(t - elapsed) +
					(lateralSpeed*(t - elapsed)*(t - elapsed))/2.0 + startX);

				nextY =
					(int)(acceleration*(t - elapsed)*(t - elapsed)/2.0 +
					initialVelocity*(t - elapsed) + startY);
			}
		}
		return rValue;
	}

    public final int getNextX()
    {
		return nextX;
	}

    public final int getNextY()
    {
		return nextY;
	}
}
