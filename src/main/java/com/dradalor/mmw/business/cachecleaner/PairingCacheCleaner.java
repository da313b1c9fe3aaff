/*
 * Deletes every stored pairing that is not in the given list, then, for each kept pairing, deletes
 * the stored details its in-memory detail list no longer holds. Matching uses removeAll, so
 * equality decides what survives. A null list removes all pairings and skips the detail pass.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.datastore.dao.generated.Pairing;
import com.dradalor.mmw.datastore.dao.generated.PairingDetail;

import java.util.List;

public class PairingCacheCleaner extends ICacheCleaner<Pairing>
{
    @Override
    public void clean(List<Pairing> last)
    {
        List<Pairing> pairingList = Pairing.loadAll();
        // Example: stored A, B and C with last holding A and C leaves only B to delete.
        if (last != null)
            pairingList.removeAll(last);

        for (Pairing pairing : pairingList)
        {
            pairing.delete();
        }

        if (last == null)
            return;

        for (Pairing pairing : last)
        {
            List<PairingDetail> currPairingDetailsInDb = PairingDetail.loadAll(pairing);
            List<PairingDetail> currPairingDetails = pairing.getPairingDetails();
            if (currPairingDetails != null)
                currPairingDetailsInDb.removeAll(currPairingDetails);

            for (PairingDetail pairingDetail : currPairingDetailsInDb)
            {
                pairingDetail.delete();
            }

            // Clearing the cached details makes later reads see the rows left after the deletes.
            pairing.resetPairingDetails();
        }
    }
}
