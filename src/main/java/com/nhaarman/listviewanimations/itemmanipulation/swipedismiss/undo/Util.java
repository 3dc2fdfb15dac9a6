/*
 * Pure helper that drops deleted adapter positions from a set and renumbers the rest, so each
 * remaining number still points at the same item once the deleted rows are gone. The list overload
 * does the work; the array overload only boxes the array into a list first.
 */
package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class Util
{

    private Util()
    {
    }

    /**
     * Removes the given positions and moves every position after a removed one down by one.
     */
    @NonNull
    static Collection<Integer> processDeletions( @NonNull final Collection<Integer> positions, @NonNull final List<Integer> removedPositions )
    {
        // Works on a copy, so the caller's positions collection stays unchanged.
        Collection<Integer> result = new ArrayList<Integer>( positions );

        // Highest first: removing a high row never shifts a lower one, so every later, smaller
        // removed position is still valid in the current numbering. This sorts the caller's list
        // in place. Example: positions {1,3,5}, removed [1,3] sorted to [3,1]; after 3 the set is
        // {1,4}, after 1 it is {3}.
        Collections.sort( removedPositions, Collections.<Integer>reverseOrder() );

        Collection<Integer> temp = new ArrayList<Integer>();
        for ( int removedPosition : removedPositions )
        {
            for ( Iterator<Integer> iterator = result.iterator(); iterator.hasNext(); )
            {
                int currentPosition = iterator.next();
                if ( currentPosition > removedPosition )
                {
                    iterator.remove();
                    temp.add( currentPosition - 1 );
                }
                else if ( currentPosition == removedPosition )
                {
                    iterator.remove();
                }
                else
                {
                    temp.add( currentPosition );
                }
            }

            // Each pass rebuilds result from temp, keeping the items' relative order, and temp is
            // cleared for the next removed position.
            result.clear();
            result.addAll( temp );

            temp.clear();
        }

        return result;
    }

    @NonNull
    static Collection<Integer> processDeletions( @NonNull Collection<Integer> positions, @NonNull final int[] removedPositionsArray )
    {
        // A fresh list, so the in-place sort in the other overload never touches the caller's
        // array.
        final List<Integer> removedPositions = new ArrayList<Integer>();

        for ( int removedPosition : removedPositionsArray )
        {
            removedPositions.add( removedPosition );
        }

        return processDeletions( positions, removedPositions );
    }

}
