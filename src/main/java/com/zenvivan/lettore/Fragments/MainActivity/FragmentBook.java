/*
 * Library landing screen with one button per book level; each opens the library screen filtered to
 * that level. When the host implements IMainActivityCallback, attaching sets the activity title
 * and main-button icon. On view creation seven click listeners are wired, each passing a fixed
 * level number to OpenLibrary, which builds the navigation arguments and slides to the library
 * screen.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.R;

public class FragmentBook extends Fragment
{
    private Context context;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        this.context = context;

        // Without an implementing host the title and icon are left unchanged.
        if (context instanceof IMainActivityCallback)
        {
            IMainActivityCallback interfaceMain = (IMainActivityCallback)context;
            interfaceMain.SetTitle(getString(R.string.library_fragment_title));
            interfaceMain.SetMainButtonIcon(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_book, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Levels run from 6 for books_c1 down to 0 for books_principianti, one step per button.
        view.findViewById(R.id.books_c1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                OpenLibrary(view, 6);
            }
        });

        view.findViewById(R.id.books_b2).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                OpenLibrary(view, 5);
            }
        });

        view.findViewById(R.id.books_b1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                OpenLibrary(view, 4);
            }
        });

        view.findViewById(R.id.books_a2).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                OpenLibrary(view, 3);
            }
        });

        view.findViewById(R.id.books_a1_plus).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                OpenLibrary(view, 2);
            }
        });

        view.findViewById(R.id.books_a1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                OpenLibrary(view, 1);
            }
        });

        view.findViewById(R.id.books_principianti).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                OpenLibrary(view, 0);
            }
        });
    }

    /**
     * "TYPE" set to "LEVEL" tells the library screen which filter to apply and "LEVEL" carries the
     * value; tapping books_b1 sends LEVEL 4.
     */
    private void OpenLibrary(View view, int level)
    {
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", "LEVEL");
        bundle.putInt("LEVEL", level);
        // The controller is found from the tapped view; the screen slides in from the right and
        // back out to the right on return.
        Navigation.findNavController(view).navigate(R.id.libraryFragment, bundle, new NavOptions.Builder()
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left)
                .setPopEnterAnim(R.anim.slide_in_left)
                .setPopExitAnim(R.anim.slide_out_right)
                .build());
    }
}
