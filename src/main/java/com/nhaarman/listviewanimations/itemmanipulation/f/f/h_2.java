package com.nhaarman.listviewanimations.itemmanipulation.f.f;

import android.support.annotation.f0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class h_2
{

    private h_2()
    {
    }

    /**
     * Removes the given positions and moves every position after a removed one down by one.
     */
    @f0
    static Collection<Integer> a( @f0 final Collection<Integer> positions, @f0 final List<Integer> removedPositions )
    {
        Collection<Integer> result = new ArrayList<Integer>( positions );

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

            result.clear();
            result.addAll( temp );

            temp.clear();
        }

        return result;
    }

    @f0
    static Collection<Integer> b( @f0 Collection<Integer> positions, @f0 final int[] removedPositionsArray )
    {
        final List<Integer> removedPositions = new ArrayList<Integer>();

        for ( int removedPosition : removedPositionsArray )
        {
            removedPositions.add( removedPosition );
        }

        return a( positions, removedPositions );
    }

}
