/*
 * Random helper: nextIntInRange draws from a java.util.Random. The constructor also folds the
 * clock and free memory into seed and derives multiplier and increment from it.
 */
import java.util.Random;

public final class RandomGenerator {
	
	public int seed = 0;
	public int multiplier;
	public int increment;

	private Random random;

	private void mixSeed() {
		seed += (int)System.currentTimeMillis();
		seed += (int)Runtime.getRuntime().freeMemory();
	if  (seed < 0)
			seed = -seed;
		seed %= 512;
		// With seed reduced to 0..511, multiplier is 4k + 1 and increment is odd, before seed is
		// stepped once and reduced mod 256.
		multiplier = (((seed * 7) % 256) * 4) + 1;
		increment = (((multiplier * 9) % 256) * 2) + 1; 
		seed = ((seed * multiplier) + increment) % 256;
	}

    public RandomGenerator() 
	{
		seed += (int)System.currentTimeMillis();
		seed += (int)Runtime.getRuntime().freeMemory();
		if (seed < 0)
			seed = -seed;
		random = new Random();
		mixSeed();
    }
   public final int nextIntInRange(int min, int max)
	{
		// Both bounds are inclusive; for example, (0, 103) takes the absolute random value mod
		// 104.
		return min + (Math.abs(random.nextInt()) % (max - min + 1));
	}

}
