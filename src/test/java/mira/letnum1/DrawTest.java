/*
 * Checks that get_random_num on all four game screens returns a number of exactly n digits, for n
 * from 1 to 3.
 */
package mira.letnum1;

import static mira.letnum1.Play.open;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {

    /** 10^n itself would come out about once in ten draws at n = 1. */
    @Test
    public void everyScreenDrawsNumbersOfExactlyTheAskedLength() {
        multiplication m = open(multiplication.class).get();
        division1 d1 = open(division1.class).get();
        division2 d2 = open(division2.class).get();
        division3 d3 = open(division3.class).get();
        // 500 rounds of four screens by three lengths give 6000 draws.
        for (int i = 0; i < 500; i++)
            for (int n = 1; n <= 3; n++)
                for (int drawn : new int[] {m.get_random_num(n), d1.get_random_num(n),
                        d2.get_random_num(n), d3.get_random_num(n)})
                    assertEquals(n, ("" + drawn).length());
    }
}
