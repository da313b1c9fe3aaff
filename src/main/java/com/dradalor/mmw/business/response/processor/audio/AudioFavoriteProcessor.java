/*
 * Replaces the stored audio favorites with the list carried in a response.
 * parseMultipleDefinitionAndUpdate first deletes every stored AudioFavorite, then reads the array
 * under FAVORITES_NODE. Each element becomes an AudioFavorite through the shared JSON parser and
 * LeapToDao.from, and is inserted and refreshed. Once all elements are stored,
 * AUDIO_FAVORITES_UPDATED is posted on the default EventBus. A parse failure surfaces as
 * RequestResponseProcessingException wrapping the IOException.
 */
package com.dradalor.mmw.business.response.processor.audio;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.sonos.SonosFavoriteModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.business.response.processor.keypad.IResponseProcessor;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.AudioFavorite;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioFavoriteProcessor implements IResponseProcessor {

    /**
     * Key of the favorites array inside the response root.
     */
    private static final String FAVORITES_NODE = "SonosFavorites";

    @Override
    public void parseStatusAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode rootNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode data, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException{
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    /**
     * Parses one array element into the model class and converts it. Nothing is stored here; the
     * caller inserts the result.
     */
    private AudioFavorite parseSingleAudioFavoiteDefinition(JsonNode data)throws RequestResponseProcessingException {

        SonosFavoriteModel parsedSonosFavorite;
        try{
            parsedSonosFavorite = ParserFactory.getJsonParser().parse(data, SonosFavoriteModel.class);
        }catch (IOException e){
            throw new RequestResponseProcessingException(e);
        }

        AudioFavorite audioFavorite = LeapToDao.from(parsedSonosFavorite);

        return audioFavorite;
    }

    @Override
    public List<AudioFavorite> parseMultipleDefinitionAndUpdate(JsonNode rootNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        // Every stored favorite is deleted before parsing, so afterwards the store holds only this
        // response's favorites. A null root leaves the store empty.
        List<AudioFavorite> allFavorites = AudioFavorite.loadAll();
        for (AudioFavorite favorite: allFavorites){
            favorite.delete();
        }

        List<AudioFavorite> audioFavorites;
        if (rootNode != null){
            JsonNode parsedResponseRoot = rootNode.get(FAVORITES_NODE);
            JsonNode favoriteListNode = parsedResponseRoot;
            audioFavorites = new ArrayList<>(favoriteListNode.size());
            // Each favorite is inserted as soon as it is parsed. If a later element fails, the
            // exception leaves the loop with the earlier ones already stored and no event posted.
            for(JsonNode favoriteNode: favoriteListNode){
                AudioFavorite favoriteFavorite = parseSingleAudioFavoiteDefinition(favoriteNode);
                //put into db
                favoriteFavorite.insert();
                favoriteFavorite.refresh();
                audioFavorites.add(favoriteFavorite);
            }
        } else {
            // Immutable empty list; adding to it throws.
            audioFavorites = Collections.emptyList();
        }

        //fire events

        EventBus.getDefault().post(TaskNotificationEnum.AUDIO_FAVORITES_UPDATED);

        return audioFavorites;
    }

}
